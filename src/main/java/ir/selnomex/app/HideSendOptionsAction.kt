/*
 * Sets the shared send-options flag to false, so any observer hides that menu.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Hides the send-options menu. */
internal class HideSendOptionsAction(private val showSendOptions: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSendOptions.value = false
    }
}
