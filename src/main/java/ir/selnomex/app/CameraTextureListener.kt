/*
 * Opens a camera when a TextureView surface appears, streams its preview into that surface, and
 * closes everything when the surface goes away. On availability it picks a back-facing camera, or
 * else the first listed one, opens it, and then starts a capture session through
 * LiveCameraPreviewSessionCallback. The device and session are shared through Compose state so
 * that teardown can close them. A flag guards the asynchronous open against a surface destroyed
 * meanwhile.
 */
package ir.selnomex.app

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.MutableState

internal class CameraTextureListener(
    private val ctx: Context,
    private val openedCamera: MutableState<CameraDevice?>,
    private val captureSession: MutableState<CameraCaptureSession?>,
) : TextureView.SurfaceTextureListener {
    /**
     * Set on availability and cleared on destruction; onOpened reads it because the open may
     * finish after the surface is gone.
     */
    private var surfaceAlive = false

    @SuppressLint("MissingPermission")
    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        surfaceAlive = true
        runCatching {
            val cm = ctx.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // With no back-facing lens the first id is used; with no cameras the method returns
            // without opening anything.
            val camId = cm.cameraIdList.firstOrNull { id ->
                cm.getCameraCharacteristics(id)
                    .get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
            } ?: cm.cameraIdList.firstOrNull() ?: return

            cm.openCamera(camId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    // The surface died before the open finished, so the device is closed here,
                    // since teardown already ran.
                    if (!surfaceAlive) {
                        runCatching { camera.close() }
                        return
                    }
                    // Stored before the session starts, so destruction can close the device even
                    // if session setup fails.
                    openedCamera.value = camera
                    runCatching {
                        // The buffer is fixed at 320 by 320, whatever the view's w and h are.
                        st.setDefaultBufferSize(320, 320)
                        val surface = Surface(st)
                        val req = camera
                            .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                            .apply { addTarget(surface) }
                        camera.createCaptureSession(
                            listOf(surface),
                            LiveCameraPreviewSessionCallback(
                                captureSession = captureSession,
                                req = req,
                            ),
                            null,
                        )
                    }
                }
                override fun onDisconnected(camera: CameraDevice) { camera.close() }
                override fun onError(camera: CameraDevice, error: Int) { camera.close() }
            }, null)
        }
    }
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        surfaceAlive = false
        runCatching { captureSession.value?.close() }
        runCatching { openedCamera.value?.close() }
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true
    }
    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}
    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
}
