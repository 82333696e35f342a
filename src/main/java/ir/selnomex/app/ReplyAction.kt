/*
 * Adds the message to the shared reply-target list through addReplyTarget, then closes the action
 * menu.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/** Reply action: starts replying to a specific chat message. */
internal class ReplyAction(private val message: ChatMessage, private val context: Context, private val replyingToList: MutableState<List<ChatMessage>>, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // The Context goes only to addReplyTarget; this action itself shows nothing.
            addReplyTarget(context, replyingToList, message)
            actionMenuMsg.value = null
        }
}
