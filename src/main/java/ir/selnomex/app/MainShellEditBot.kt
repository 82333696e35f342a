/*
 * Opens the bot creator with the given bot loaded for editing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellEditBot(
    private val editingBot: MutableState<CustomBot?>,
    private val showBotCreator: MutableState<Boolean>,
) : (CustomBot) -> Unit {
    override fun invoke(bot: CustomBot) {
        // Set before showing, so the creator opens with this bot and not a stale one.
        editingBot.value = bot
        showBotCreator.value = true
    }
}
