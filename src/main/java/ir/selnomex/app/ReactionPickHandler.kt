package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/** Adds [em] as a local emoji reaction on [message] and closes the action menu. */
class ReactionPickHandler(
    private val context: Context,
    private val room: OnlineRoom,
    private val message: ChatMessage,
    private val messagesState: MutableState<List<ChatMessage>>,
    private val actionMenuMsgState: MutableState<ChatMessage?>
) : (String) -> Unit {
    override fun invoke(em: String) {
        Store.addReactionLocal(context, room.id, message.id, em)
        // Reloads from Store after the write so the list shows the new reaction; swapping these
        // two calls would show stale data.
        messagesState.value = Store.getMessages(context, room.id)
        actionMenuMsgState.value = null
    }
}
