/*
 * Cleanup for a DisposableEffect that clears DataSmsReceiver's new-message callback, then reports
 * the offline chat as closed.
 */
package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult

class OfflineChatDisposable(
    private val onOfflineChatOpenChange: (Boolean) -> Unit
) : DisposableEffectResult {

    override fun dispose() {
        DataSmsReceiver.onNewMessageArrived = null
        onOfflineChatOpenChange(false)
    }
}
