/*
 * Closes the attach sheet by setting the shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class HideAttachSheet(
    private val showAttachSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showAttachSheet.value = false }
}
