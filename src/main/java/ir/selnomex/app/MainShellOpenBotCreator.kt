/*
 * Opens the bot creator with no bot selected, unlike the edit path.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellOpenBotCreator(
    private val editingBot: MutableState<CustomBot?>,
    private val showBotCreator: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clearing it means any bot left from an earlier edit is not shown.
        editingBot.value = null
        showBotCreator.value = true
    }
}
