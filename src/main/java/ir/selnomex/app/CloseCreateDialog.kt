/*
 * Clears the create-dialog state so the dialog closes when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CloseCreateDialog(
    private val showCreateDialog: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        showCreateDialog.value = null
    }
}
