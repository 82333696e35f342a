/*
 * Zero-argument callback that resets the pending call-confirmation state to null when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ClearPendingCallConfirm(
    private val pendingCallConfirmVideo: MutableState<Boolean?>,
) : Function0<Unit> {
    override operator fun invoke() { pendingCallConfirmVideo.value = null }
}
