/*
 * Opens a chat with a target id by searching for it on the backend in a coroutine, then storing
 * whichever room results and making it active.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OpenTargetChat(
    private val scope: CoroutineScope,
    private val selectedTab: MutableState<MainTab>,
    private val context: Context,
    private val session: UserSession,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : (String) -> Unit {
    override fun invoke(targetId: String) {
        // The tab changes before the lookup starts, so the chats tab is already showing while the
        // search is still running.
        selectedTab.value = MainTab.CHATS
        scope.launch {
            val result = OnlineBackend.searchGlobalId(context, targetId, session)
            result.onSuccess { room ->
                Store.saveOnlineRoom(context, room)
                activeOnlineRoom.value = room
            }
            // Lookup failed: open a local DM room for the target instead
            result.onFailure {
                // Ids are built from the target, so "abc" gives the room id "dm_dev_abc" and the
                // handle "@abc".
                val room = OnlineRoom("dm_dev_$targetId", "توسعه‌دهندگان مینی اپ الو (@$targetId)", "DM", "@$targetId", "سلام، درخواست انتشار مینی اپ در الوچت دارم.")
                Store.saveOnlineRoom(context, room)
                activeOnlineRoom.value = room
            }
        }
    }
}
