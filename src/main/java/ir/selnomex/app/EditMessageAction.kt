package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Edit action: loads an existing message into the input box. */
internal class EditMessageAction(private val message: ChatMessage, private val editingMsg: MutableState<ChatMessage?>, private val inputText: MutableState<String>, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // The two values are set together, so any unsent draft in the input box is overwritten
            // by the message text.
            editingMsg.value = message
            inputText.value = message.text
            actionMenuMsg.value = null
        }
}
