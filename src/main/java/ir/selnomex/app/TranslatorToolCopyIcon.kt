/*
 * Draws the copy icon at 18dp, tinted with the palette's accentStart colour, with a content
 * description for screen readers.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TranslatorToolCopyIcon(palette: GlassPalette) { Icon(Icons.Default.ContentCopy, "کپی", Modifier.size(18.dp), tint = palette.accentStart) }
