/*
 * Shows a pause icon while isPlayingMusic is true and a play icon otherwise, tinted with the
 * palette accent; reading the state makes it recompose on toggle.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ProfileMusicToggleIcon(
    palette: GlassPalette,
    isPlayingMusic: MutableState<Boolean>
) {
    Icon(if (isPlayingMusic.value) Icons.Default.Pause else Icons.Default.PlayArrow, null, tint = palette.accentStart)
}
