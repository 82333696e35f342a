/*
 * Draws the shuffle icon, tinted with the accent color while GlobalAudioPlayer's shuffleEnabled is
 * true and with the secondary text color otherwise.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ShuffleIcon(palette: GlassPalette) = Icon(
    Icons.Default.Shuffle,
    contentDescription = null,
    tint = if (GlobalAudioPlayer.shuffleEnabled) palette.accentStart else palette.textSecondary
)
