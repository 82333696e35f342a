/*
 * A no-argument callback that calls setShowImportDialog with true on the shared dialog-visibility
 * state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowImportDialogAction(private val showImportDialogState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        setShowImportDialog(showImportDialogState, true)
    }
}
