/*
 * Shows one image message full screen while fullScreenImageMsg holds it and closes by clearing
 * that holder. Zoom and pan live in two states remembered per message; the tap and transform
 * handlers write them and graphicsLayer reads them, so a pinch changes only the drawing layer. The
 * image comes from rememberRemoteImageBitmap with the message URL and a local fallback, and a
 * spinner shows until it is ready.
 */
package ir.selnomex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Full-screen viewer for the image message in [fullScreenImageMsg]: pinch to zoom and pan
 * ([ZoomPanGesture]), double-tap to toggle zoom ([ZoomToggleAction]), a single tap or back closes it.
 */
@Composable
internal fun ChatFullScreenImageViewer(fullScreenImageMsg: MutableState<ChatMessage?>) {
    // With no message nothing is composed, so the dialog disappears as soon as the holder is
    // cleared.
    val msg = fullScreenImageMsg.value ?: return
    val close = { fullScreenImageMsg.value = null }
    // Keyed on msg, so opening a different image starts again at scale 1 with no offset.
    val zoomScale = remember(msg) { mutableFloatStateOf(1f) }
    val panOffset = remember(msg) { mutableStateOf(Offset.Zero) }
    // The local path is tried first, then the first album path when it is blank; for a message
    // with only a URL this may still be null.
    val bitmap = rememberRemoteImageBitmap(msg.mediaUrl, msg.mediaLocalPath.ifBlank { msg.albumPaths.firstOrNull() })
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier.fillMaxSize().background(Color.Black)
                .pointerInput(msg) { detectTapGestures(onDoubleTap = ZoomToggleAction(zoomScale, panOffset), onTap = { close() }) }
                .pointerInput(msg) { detectTransformGestures(onGesture = ZoomPanGesture(zoomScale, panOffset)) },
            contentAlignment = Alignment.Center,
        ) {
            if (bitmap == null) CircularProgressIndicator(color = Color.White)
            else Image(
                bitmap, msg.text.ifBlank { null }, Modifier.fillMaxSize().graphicsLayer {
                    scaleX = zoomScale.floatValue; scaleY = zoomScale.floatValue
                    translationX = panOffset.value.x; translationY = panOffset.value.y
                },
                contentScale = ContentScale.Fit,
            )
        }
    }
}
