/*
 * Opens the whiteboard dialog by setting its Compose visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن وایت‌بورد */
internal class ShowWhiteboardAction(
    private val showWhiteboardDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWhiteboardDialog.value = true
    }
}
