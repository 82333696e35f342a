/*
 * Implements a no-argument callback that only sets the dialog flag to true. It never resets the
 * flag, so repeated calls change nothing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Opens the private-note dialog. */
internal class ShowPrivateNoteDialogAction(
    private val showPrivateNoteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPrivateNoteDialog.value = true
    }
}
