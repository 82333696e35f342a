/*
 * Shows the subscription screen by setting its shared flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowSubscriptionAction(private val showSubscription: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSubscription.value = true
    }
}
