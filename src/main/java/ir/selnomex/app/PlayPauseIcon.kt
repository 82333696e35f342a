/*
 * Draws a white 18dp icon that reflects the playback state, as a composable callable.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class PlayPauseIcon(
    private val playingMusic: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading playingMusic.value here subscribes this composable to the flag, so it recomposes
        // and swaps Pause for PlayArrow when the flag changes.
        Icon(
            if (playingMusic.value) Icons.Default.Pause else Icons.Default.PlayArrow,
            null,
            Modifier.size(18.dp),
            tint = Color.White,
        )
    }
}
