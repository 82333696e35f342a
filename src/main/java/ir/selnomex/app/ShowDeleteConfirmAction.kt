/*
 * Sets the held confirmDelete flag to true each time it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowDeleteConfirmAction(private val confirmDelete: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        confirmDelete.value = true
    }
}
