/*
 * Draws the composer's emoji toggle icon, whose glyph and tint follow the shared emoji-panel
 * state.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.SentimentSatisfiedAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// ============================================================
// COMPOSER ICONS
// ============================================================
@Composable
fun EmojiToggleIcon(palette: GlassPalette, showEmojiPanel: MutableState<Boolean>) {
    // When showEmojiPanel is true the icon is a keyboard tinted accentStart, and when false it is
    // a smiley tinted textSecondary. Only the glyph and tint change; the description and 23 dp
    // size stay the same.
    Icon(
        imageVector = if (showEmojiPanel.value) Icons.Default.Keyboard else Icons.Default.SentimentSatisfiedAlt,
        contentDescription = "ایموجی و استیکر",
        modifier = Modifier.size(23.dp),
        tint = if (showEmojiPanel.value) palette.accentStart else palette.textSecondary
    )
}
