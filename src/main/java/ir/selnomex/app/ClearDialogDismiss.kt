/*
 * Hides the clear-history dialog by setting its shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ClearDialogDismiss(
    private val showClearHistoryDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showClearHistoryDialog.value = false
    }
}
