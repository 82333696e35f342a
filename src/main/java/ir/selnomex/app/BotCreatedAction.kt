/*
 * Closes the bot creator and the bots-list and new-message screens, then shows the given room on
 * the chats tab.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class BotCreatedAction(
    private val showBotCreator: MutableState<Boolean>,
    private val editingBot: MutableState<CustomBot?>,
    private val showMyBotsScreen: MutableState<Boolean>,
    private val showNewMessageScreen: MutableState<Boolean>,
    private val selectedTab: MutableState<MainTab>,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : (OnlineRoom) -> Unit {
    /**
     * Clearing editingBot together with the creator flag means a later reopen starts without the
     * previous bot loaded.
     */
    override fun invoke(botRoom: OnlineRoom) {
        showBotCreator.value = false
        editingBot.value = null
        showMyBotsScreen.value = false
        showNewMessageScreen.value = false
        selectedTab.value = MainTab.CHATS
        activeOnlineRoom.value = botRoom
    }
}
