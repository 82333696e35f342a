/*
 * With a selection active, toggles this message's membership; with none, makes it the action-menu
 * message.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ToggleSelectionOrOpenMenuFromSwipe(
    private val isSelected: Boolean,
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>,
    private val actionMenuMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        if (multiSelectIds.value.isNotEmpty()) {
            // Relies on isSelected captured at construction, not a lookup in the current set.
            multiSelectIds.value =
                if (isSelected) multiSelectIds.value - msg.id else multiSelectIds.value + msg.id
        } else {
            actionMenuMsg.value = msg
        }
    }
}
