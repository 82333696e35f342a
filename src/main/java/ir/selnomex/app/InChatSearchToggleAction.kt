package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Shows or hides the in-chat message search bar. */
internal class InChatSearchToggleAction(
    private val showInChatSearch: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each call shows or hides the bar, so two calls restore the original.
        showInChatSearch.value = !showInChatSearch.value
    }
}
