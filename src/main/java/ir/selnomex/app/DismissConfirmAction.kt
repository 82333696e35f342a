/*
 * Function object that closes a delete confirmation by setting the shared confirmDelete flag to
 * false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class DismissConfirmAction(
    private val confirmDelete: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = false
    }
}
