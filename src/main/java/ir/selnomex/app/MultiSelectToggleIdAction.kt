package ir.selnomex.app

import androidx.compose.runtime.MutableState

class MultiSelectToggleIdAction(
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        val multiSelectIds = multiSelectIds
        // Adding an id that is already selected leaves the set unchanged.
        multiSelectIds.value = multiSelectIds.value + msg.id
    }
}
