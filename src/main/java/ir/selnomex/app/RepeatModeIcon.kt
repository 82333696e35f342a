/*
 * Draws the repeat button's icon from GlobalAudioPlayer's repeatOneEnabled flag: the repeat-one
 * glyph in the accent color when the flag is set, otherwise the plain repeat glyph in the
 * secondary text color.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun RepeatModeIcon(palette: GlassPalette) {
    Icon(
        if (GlobalAudioPlayer.repeatOneEnabled) Icons.Default.RepeatOne else Icons.Default.Repeat,
        contentDescription = null,
        tint = if (GlobalAudioPlayer.repeatOneEnabled) {
            palette.accentStart
        } else {
            palette.textSecondary
        }
    )
}
