/*
 * Click callback that adds the message id to the shared set of expanded video ids. An id that is
 * already present leaves the set equal to what it was.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ExpandVideoToggle(
    private val msg: ChatMessage,
    private val expandedVideoIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        expandedVideoIds.value = expandedVideoIds.value + msg.id
    }
}
