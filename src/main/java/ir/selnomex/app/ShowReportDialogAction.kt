/*
 * Implements a no-argument callback that sets the report dialog flag to true. This action never
 * sets it back to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Opens the report dialog. */
internal class ShowReportDialogAction(
    private val showReportDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showReportDialog.value = true
    }
}
