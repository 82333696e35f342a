package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Tap handler. An empty selection opens the menu, so selection must start elsewhere.
 */
private class ToggleSelectionOrOpenMenu(
    private val isSelected: Boolean,
    private val msg: ChatMessage,
    private val multiSelectIds: MutableState<Set<String>>,
    private val actionMenuMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        // While a selection is active, taps toggle membership; otherwise they open the action menu
        if (multiSelectIds.value.isNotEmpty()) {
            // The direction comes from isSelected as captured, not from checking the current set.
            multiSelectIds.value =
                if (isSelected) multiSelectIds.value - msg.id else multiSelectIds.value + msg.id
        } else {
            actionMenuMsg.value = msg
        }
    }
}
