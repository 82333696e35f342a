/*
 * Posts the typed comment as a reply to a post. It builds an ONLINE message in the room's linked
 * group, stores it, refreshes the room preview, then clears the input and bumps a counter.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.UUID

internal class SendCommentAction(
    private val session: UserSession,
    private val post: ChatMessage,
    private val context: Context,
    private val commentInput: MutableState<String>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val commentTick: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val t = commentInput.value.trim()
        // Input that is only whitespace sends nothing and leaves the field unchanged.
        if (t.isBlank()) return
        // The reply quote keeps only the first 60 characters of the post text.
        val cMsg = ChatMessage(
            id = UUID.randomUUID().toString(), chatId = currentRoom.value.linkedGroupId,
            senderPublicId = session.publicId, text = t, timestamp = System.currentTimeMillis(),
            isMine = true, channel = "ONLINE", replyToText = post.text.take(60),
            replyToId = "mirror_" + post.id
        , linkedChannelPostId = post.id)
        Store.appendMessage(context, cMsg)
        Store.updateRoom(context, currentRoom.value.linkedGroupId, RoomWithLastComment(t, cMsg))
        commentInput.value = ""
        // Observers of the counter get a changed value after each send.
        commentTick.intValue = commentTick.intValue + 1
    }

}
