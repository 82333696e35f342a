/*
 * Puts a live camera preview tile into a lazy grid cell; tapping it first dismisses, then opens
 * camera capture.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionNaming")
internal fun LazyGridItemScope.CameraCaptureItem(
    onDismiss: () -> Unit,
    onOpenCameraCapture: () -> Unit,
) {
    LiveCameraPreviewTile(
        onClick = {
            onDismiss()
            onOpenCameraCapture()
        },
    )
}
