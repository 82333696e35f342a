/*
 * Adds two bars on each side of the current input, so "" becomes "||||" and "a" becomes "||a||".
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class TelegramChatFilterChipTwoAction(
    private val inputTextDelegate: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val state = inputTextDelegate
        state.value = "||${state.value}||"
    }
}
