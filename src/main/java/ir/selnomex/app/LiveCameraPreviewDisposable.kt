/*
 * Cleanup result for a camera preview effect: on disposal it closes the capture session, then the
 * camera device, both read from shared state.
 */
package ir.selnomex.app

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class LiveCameraPreviewDisposable(
    private val disposableEffectScope: DisposableEffectScope,
    private val captureSession: MutableState<CameraCaptureSession?>,
    private val openedCamera: MutableState<CameraDevice?>,
) : DisposableEffectResult {

    override fun dispose() {
        // Each close is wrapped on its own, so a failure while closing the session still lets the
        // camera close.
        runCatching { captureSession.value?.close() }
        runCatching { openedCamera.value?.close() }
    }
}
