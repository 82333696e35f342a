/*
 * Handles the confirmed delete-for-me choice. It closes the confirmation, plays the delete sound
 * and marks the message as deleting. The local removal then runs in a coroutine.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteForMeAction(
    private val context: Context,
    private val m: ChatMessage,
    private val scope: CoroutineScope,
    private val confirmDeleteMsg: MutableState<ChatMessage?>,
    private val deletingMsgId: MutableState<String?>,
    private val lastDeletedForUndo: MutableState<ChatMessage?>,
    private val room: OnlineRoom,
    private val messages: MutableState<List<ChatMessage>>,
    private val inAppBannerMsg: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        confirmDeleteMsg.value = null
        AloSoundEngine.playMessageDelete(context)
        // Setting this before the launch marks the row straight away; deleteMessageAfterDelay
        // clears it again after the local delete.
        deletingMsgId.value = m.id
        // Keeps the whole message object so it is still available after the stored copy is
        // removed.
        lastDeletedForUndo.value = m
        scope.launch {
            deleteMessageAfterDelay(context, room, m, deletingMsgId, messages, inAppBannerMsg)
        }
    }
}
