/*
 * Draws the skip-next glyph at 30 dp in the palette's primary text color, with a fixed content
 * description that accessibility services read aloud.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SkipNextIcon(palette: GlassPalette) = Icon(Icons.Default.SkipNext, contentDescription = "قبلی", modifier = Modifier.size(30.dp), tint = palette.textPrimary)
