package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Partial quote action: marks a message as the partial quote target. */
internal class PartialQuoteAction(private val message: ChatMessage, private val partialQuoteTarget: MutableState<ChatMessage?>, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            // This replaces any earlier target; only one message can be partially quoted at a
            // time.
            partialQuoteTarget.value = message
            actionMenuMsg.value = null
        }
}
