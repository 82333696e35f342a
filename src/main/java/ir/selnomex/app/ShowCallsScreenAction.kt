/*
 * Shows the calls screen by setting its shared visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowCallsScreenAction(private val showCallsScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCallsScreen.value = true
    }
}
