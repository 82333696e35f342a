/*
 * Opens a room from anywhere in the shell by closing overlay screens and switching to the chats
 * tab.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellOpenRoom(
    private val showMyBotsScreen: MutableState<Boolean>,
    private val showNewMessageScreen: MutableState<Boolean>,
    private val selectedTab: MutableState<MainTab>,
    private val activeOnlineRoom: MutableState<OnlineRoom?>,
) : (OnlineRoom) -> Unit {
    override fun invoke(room: OnlineRoom) {
        // The my-bots and new-message flags are reset first so neither overlay stays on top of the
        // room.
        showMyBotsScreen.value = false
        showNewMessageScreen.value = false
        selectedTab.value = MainTab.CHATS
        // Set last, once the tab is on chats.
        activeOnlineRoom.value = room
    }
}
