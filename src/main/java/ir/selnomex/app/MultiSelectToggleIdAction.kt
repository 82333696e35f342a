package ir.selnomex.app

import androidx.compose.runtime.MutableState

class MultiSelectToggleIdAction(
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // An id that is already selected is removed; otherwise it is added.
        multiSelectIds.value = if (msg.id in multiSelectIds.value) multiSelectIds.value - msg.id else multiSelectIds.value + msg.id
    }
}
