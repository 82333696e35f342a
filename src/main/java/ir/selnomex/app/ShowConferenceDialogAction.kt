/*
 * Callback that sets showConferenceDialog to true. Calling it again while the flag is already true
 * does nothing.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ShowConferenceDialogAction(
    private val showConferenceDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showConferenceDialog.value = true
    }
}
