/*
 * Callable that closes the contacts sheet by setting its shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

// Close the contacts sheet
internal class HideContactsSheet(
    private val showContactsSheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showContactsSheetState.value = false
    }
}
