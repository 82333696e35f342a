package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Forward action: opens the chat picker for a single message. */
internal class ForwardMessageAction(private val message: ChatMessage, private val forwardingMsgs: MutableState<List<ChatMessage>>, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // A one-element list, which replaces any earlier forward selection held in the same
            // state.
            forwardingMsgs.value = listOf(message)
            actionMenuMsg.value = null
        }
}
