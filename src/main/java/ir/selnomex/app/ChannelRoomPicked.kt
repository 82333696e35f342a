/*
 * Handles a picked room by writing shared Compose state so the chats tab shows that room.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ChannelRoomPicked(
    private val showCreateChannelScreen: MutableState<Boolean>,
    private val showNewMessageScreen: MutableState<Boolean>,
    private val selectedTab: MutableState<MainTab>,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : (OnlineRoom) -> Unit {
    override fun invoke(chRoom: OnlineRoom) {
        // Clears both screen flags first, then selects CHATS, and writes the chosen room last.
        showCreateChannelScreen.value = false
        showNewMessageScreen.value = false
        selectedTab.value = MainTab.CHATS
        activeOnlineRoom.value = chRoom
    }
}
