/*
 * Shows a compact bar for GlobalAudioPlayer's current track, with a play/pause toggle, a one-line
 * title and artist, and a close button. It reads activeTitle, activeArtist and isPlaying from
 * GlobalAudioPlayer while composing, and takes its colours from LocalGlassPalette. A tap on the
 * row body calls onOpenFullPlayer, while each icon button handles its own clicks.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Floating bar for whatever GlobalAudioPlayer is playing; nothing shows while no track is active.
 * A tap on the bar opens the expandable player sheet.
 */
@Composable
fun GlobalAudioMiniPlayerBar(modifier: Modifier = Modifier, onOpenFullPlayer: () -> Unit) {
    // A blank title hides the whole bar, even when an artist is set.
    if (GlobalAudioPlayer.activeTitle.isBlank()) return
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    Row(
        modifier.padding(horizontal = 12.dp).fillMaxWidth().clip(RoundedCornerShape(18.dp))
            .background(palette.glassSurface)
            .clickable(onClick = onOpenFullPlayer)
            .padding(horizontal = 12.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The context read during composition is handed to the player when the button is clicked.
        IconButton(onClick = { GlobalAudioPlayer.toggleCurrentPlayPause(context) }) {
            Icon(if (GlobalAudioPlayer.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, null, tint = palette.accentStart)
        }
        // Blank parts are dropped before joining, so a track with no artist shows "Song" rather
        // than "Song • ".
        Text(
            listOf(GlobalAudioPlayer.activeTitle, GlobalAudioPlayer.activeArtist).filter { it.isNotBlank() }.joinToString(" • "),
            Modifier.weight(1f), color = palette.textPrimary, fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall
        )
        // CloseMiniPlayerAction(context) runs during composition, and its result becomes the click
        // handler.
        IconButton(onClick = CloseMiniPlayerAction(context)) { Icon(Icons.Default.Close, null, tint = palette.textSecondary) }
    }
}
