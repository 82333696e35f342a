/*
 * Stores the hide-caption switch value that ForwardConfirmAction reads when it sends forwarded
 * copies.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class HideForwardCaptionToggleAction(
    private val hideFwdCaptionState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        hideFwdCaptionState.value = it
    }
}
