/*
 * Draws the white 19 dp watch-party play/pause icon, choosing its glyph from party.isPlaying when
 * it composes.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WatchPartyPlayPauseIcon(
    private val party: WatchPartyState
) {
    @Composable
    fun Content() {
        Icon(
            imageVector = if (party.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
            contentDescription = "پخش/توقف هم\u200cزمان",
            modifier = Modifier.size(19.dp),
            tint = Color.White
        )
    }
}
