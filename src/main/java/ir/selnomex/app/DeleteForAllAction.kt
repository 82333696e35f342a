/*
 * Handles the confirmed delete-for-everyone choice. It closes the confirmation and plays the
 * delete sound at once on the caller's thread. It then launches the backend delete and the
 * message-list reload in a coroutine on the given scope.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteForAllAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val confirmDeleteMsg: MutableState<ChatMessage?>,
    private val room: OnlineRoom,
    private val m: ChatMessage,
    private val session: UserSession,
    private val messages: MutableState<List<ChatMessage>>
) : () -> Unit {
    override fun invoke() {
        confirmDeleteMsg.value = null
        AloSoundEngine.playMessageDelete(context)
        scope.launch {
            deleteMessageForAll(context, room, m, session, messages)
        }
    }
}
