/*
 * Stores the hide-sender switch value; ForwardConfirmAction then blanks each forwarded copy's
 * sender id.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class HideForwardSenderToggleAction(
    private val hideFwdSenderState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        hideFwdSenderState.value = it
    }
}
