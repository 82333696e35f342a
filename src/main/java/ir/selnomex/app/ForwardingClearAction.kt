/*
 * Cancels a pending forward by emptying the shared list of messages selected for forwarding.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ForwardingClearAction(
    private val forwardingMsgsState: MutableState<List<ChatMessage>>,
) : () -> Unit {
    override fun invoke() {
        forwardingMsgsState.value = emptyList()
    }
}
