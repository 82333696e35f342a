/*
 * Implements a no-argument callback that only raises the split-bill dialog flag. Calling it again
 * while the dialog is open has no effect.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Opens the split-bill dialog. */
internal class ShowSplitBillDialogAction(
    private val showSplitBillDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSplitBillDialog.value = true
    }
}
