/*
 * A clickable square tile that shows a live camera preview, with a white camera icon drawn over
 * it. Two remembered holders, one for the opened camera device and one for its capture session,
 * are passed both to the listener on the TextureView and to the effect that runs when the tile
 * leaves the composition. Because both get the same holders, whatever the listener stores there is
 * what the effect sees at teardown.
 */
package ir.selnomex.app

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.view.TextureView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp

/**
 * Square tile with a live Camera2 preview ([CameraTextureListener]) under a camera icon; the camera
 * is closed when the tile leaves the composition ([LiveCameraPreviewDisposable]).
 */
@Composable
internal fun LiveCameraPreviewTile(onClick: () -> Unit) {
    // Starts null. It is remembered with no key, so the same holder lasts for the tile's whole
    // time in the composition.
    val openedCamera = remember { mutableStateOf<CameraDevice?>(null) }
    val captureSession = remember { mutableStateOf<CameraCaptureSession?>(null) }
    // Keyed on Unit, so the effect is set up once. Its dispose part runs only when the tile leaves
    // the composition, not on recomposition.
    DisposableEffect(Unit) { LiveCameraPreviewDisposable(this, captureSession, openedCamera) }
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The factory runs once per view, so the listener is attached a single time. With no
        // update block, later recompositions leave the TextureView alone.
        AndroidView(
            factory = { ctx -> TextureView(ctx).apply { surfaceTextureListener = CameraTextureListener(ctx, openedCamera, captureSession) } },
            modifier = Modifier.fillMaxSize()
        )
        // Drawn after the AndroidView inside the Box, so the icon sits on top of the preview,
        // centred by the Box's alignment.
        Icon(Icons.Default.PhotoCamera, contentDescription = "دوربین", tint = Color.White)
    }
}
