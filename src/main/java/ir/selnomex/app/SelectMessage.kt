/*
 * Adds the message id to the selection state by assigning a new set; an existing id leaves it
 * unchanged.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SelectMessage(
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        multiSelectIds.value = multiSelectIds.value + msg.id
    }
}
