package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

/**
 * Click handler bound to one fixed index; the state write recomposes readers.
 */
private class TabSelectAction(
    private val idx: Int,
    private val activeTab: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Selects the tab at this index in the attachment sheet
        activeTab.intValue = idx
    }
}
