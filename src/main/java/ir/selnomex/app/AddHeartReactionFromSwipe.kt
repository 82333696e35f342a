/*
 * Saves a heart reaction for the captured message locally, then replaces the message list state
 * with a fresh read of that room from Store.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

private class AddHeartReactionFromSwipe(
    private val context: Context,
    private val room: OnlineRoom,
    private val msg: ChatMessage,
    private val messages: MutableState<List<ChatMessage>>
) : () -> Unit {
    override fun invoke() {
        Store.addReactionLocal(context, room.id, msg.id, "❤️")
        messages.value = Store.getMessages(context, room.id)
    }
}
