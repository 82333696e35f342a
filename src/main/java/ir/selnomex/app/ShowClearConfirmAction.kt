/*
 * Sets the held confirmClear flag to true each time it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowClearConfirmAction(private val confirmClear: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmClear.value = true
    }
}
