/*
 * Dismisses the bot creator and drops the bot being edited, so no edit state is left over after
 * the close.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class CloseBotCreatorAction(
    private val showBotCreator: MutableState<Boolean>,
    private val editingBot: MutableState<CustomBot?>
) : () -> Unit {
    override fun invoke() {
        showBotCreator.value = false
        editingBot.value = null
    }
}
