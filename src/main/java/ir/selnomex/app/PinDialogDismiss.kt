/*
 * Dismisses the pin dialog by clearing the pending message to null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PinDialogDismiss(
    private val confirmPinMsg: MutableState<ChatMessage?>,
) : () -> Unit {
    override fun invoke() {
        confirmPinMsg.value = null
    }
}
