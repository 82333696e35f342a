/*
 * Sets the held confirmClear flag to false each time it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class HideClearConfirmAction(private val confirmClear: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmClear.value = false
    }
}
