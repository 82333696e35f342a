/*
 * Dismisses a pending delete confirmation by setting the shared message-to-confirm state back to
 * null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ConfirmDismissAction(
    private val confirmDeleteMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        confirmDeleteMsg.value = null
    }
}
