/*
 * Runs after a group is created: closes the create-group and new-message screens, switches to the
 * chats tab and makes the given room the active online room.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class GroupCreatedAction(
    private val showCreateGroupScreen: MutableState<Boolean>,
    private val showNewMessageScreen: MutableState<Boolean>,
    private val selectedTab: MutableState<MainTab>,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : (OnlineRoom) -> Unit {
    override fun invoke(grpRoom: OnlineRoom) {
        showCreateGroupScreen.value = false
        showNewMessageScreen.value = false
        selectedTab.value = MainTab.CHATS
        activeOnlineRoom.value = grpRoom
    }
}
