/*
 * Callback that saves shared text as a draft for a chosen online room, clears the pending share
 * and then opens that room.
 */
package ir.selnomex.app

import android.content.Context

private class SaveDraftAndClearAction(
        private val context: Context,
        private val room: OnlineRoom,
        private val sharedTxt: String,
        private val activeOnlineRoomState: androidx.compose.runtime.MutableState<OnlineRoom?>
    ) : () -> Unit {
        override fun invoke() {
            Store.saveDraft(context, room.id, sharedTxt)
            MainActivity.incomingSharedText = null
            // This runs last, so the room opens with its draft already saved.
            activeOnlineRoomState.value = room
        }
    }
