package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Action in `TelegramChatScreen` that adds the emoji reaction [em] to a message.
 * It records the reaction and refreshes the message list. The lambda signature is
 * `() -> Unit`.
 */
internal class ReactionAddAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val msg: ChatMessage,
    private val em: String,
    private val messages: MutableState<List<ChatMessage>>
) : () -> Unit {
    override fun invoke() {
        // Store is written first, then the whole list is reloaded, so the UI shows the stored
        // reactions.
        Store.addReactionLocal(context, room.id, msg.id, em)
        messages.value = Store.getMessages(context, room.id)
    }
}
