package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Delete action: closes the menu and asks to confirm deleting the message. */
internal class DeleteMessageAction(private val message: ChatMessage, private val actionMenuMsg: MutableState<ChatMessage?>, private val confirmDeleteMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // Nothing is deleted here; only the confirmation target is set after the menu closes.
            actionMenuMsg.value = null
            confirmDeleteMsg.value = message
        }
}
