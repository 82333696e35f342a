/*
 * Hides the new-message screen by setting its flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellHideNewMessage(
    private val showNewMessageScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showNewMessageScreen.value = false
    }
}
