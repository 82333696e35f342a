/*
 * Shows a white pause icon while isPlaying is true and a play arrow otherwise; it has no content
 * description, so any screen-reader label must come from the surrounding element.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class PlaybackIcon(private val isPlaying: Boolean) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
            contentDescription = null,
            tint = Color.White
        )
    }
}
