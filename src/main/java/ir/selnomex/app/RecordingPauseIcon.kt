/*
 * Draws the pause/resume icon for voice recording from the paused flag.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RecordingPauseIcon(palette: GlassPalette, isVoicePaused: MutableState<Boolean>) {
    // Paused shows play, otherwise pause; the tint stays accentStart and no content description is
    // set.
    Icon(
        imageVector = if (isVoicePaused.value) Icons.Default.PlayArrow else Icons.Default.Pause,
        contentDescription = null, tint = palette.accentStart
    )
}
