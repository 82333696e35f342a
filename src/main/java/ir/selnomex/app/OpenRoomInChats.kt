/*
 * Opens the given room by switching to the chats tab and marking that room as the active online
 * room.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class OpenRoomInChats(
    private val selectedTab: MutableState<MainTab>,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : (OnlineRoom) -> Unit {
    override fun invoke(room: OnlineRoom) {
        selectedTab.value = MainTab.CHATS
        activeOnlineRoom.value = room
    }
}
