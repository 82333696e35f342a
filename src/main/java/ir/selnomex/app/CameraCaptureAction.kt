/*
 * Opens the camera only when the camera permission is already granted; otherwise it asks for that
 * permission instead.
 */
package ir.selnomex.app

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

class CameraCaptureAction(
    private val context: Context,
    private val cameraCaptureLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val camPermLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The check runs on each call, so a permission granted since the last tap is picked up.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The launcher's input type is Void?, so null is the only argument it takes.
            cameraCaptureLauncher.launch(null)
        } else {
            camPermLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }
}
