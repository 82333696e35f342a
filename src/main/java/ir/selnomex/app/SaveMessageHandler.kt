/*
 * Copies a message into a fixed local chat id, shows a confirmation toast and clears the
 * action-menu state.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.UUID

/** Copies [message] into the "Saved Messages" pseudo-room, then closes the menu. */
class SaveMessageHandler(
    private val context: Context,
    private val message: ChatMessage,
    private val actionMenuMsgState: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        // A fresh random id keeps the copy from sharing the original's id. The other fields carry
        // over unchanged.
        val copy = message.copy(id = UUID.randomUUID().toString(), chatId = "SAVED_MESSAGES_LOCAL", status = "SAVED", senderPublicId = message.senderPublicId)
        Store.appendMessage(context, copy)
        Toast.makeText(context, "ذخیره شد ✓", Toast.LENGTH_SHORT).show()
        actionMenuMsgState.value = null
    }
}
