package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Dismiss chat overflow (⋮) dropdown menu. */
internal class CloseOverflowMenuAction(
    private val showOverflowMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Calling this when the menu is already closed changes nothing.
        showOverflowMenu.value = false
    }
}
