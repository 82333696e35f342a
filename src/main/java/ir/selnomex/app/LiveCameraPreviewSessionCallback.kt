/*
 * On successful configuration, it stores the session in shared state, the kind
 * LiveCameraPreviewDisposable closes, and then starts a repeating preview request.
 */
package ir.selnomex.app

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

import androidx.compose.runtime.MutableState

internal class LiveCameraPreviewSessionCallback(
    private val captureSession: MutableState<CameraCaptureSession?>,
    private val req: CaptureRequest.Builder,
) : CameraCaptureSession.StateCallback() {

    override fun onConfigured(session: CameraCaptureSession) {
        captureSession.value = session
        // The session is stored first, so it is recorded even if starting the request throws. No
        // capture callback or handler is given.
        runCatching { session.setRepeatingRequest(req.build(), null, null) }
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
    }
}
