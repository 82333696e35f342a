package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Pin action: asks whether a message should become the chat pin. */
internal class PinMessageAction(private val message: ChatMessage, private val actionMenuMsg: MutableState<ChatMessage?>, private val confirmPinMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // Nothing is pinned here; the message only becomes the confirmation target.
            actionMenuMsg.value = null
            confirmPinMsg.value = message
        }
}
