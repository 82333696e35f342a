/*
 * Composable icon content showing the undo glyph tinted with the palette's primary text color,
 * with null passed as the content description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class WhiteboardUndoIcon(private val palette: GlassPalette) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Icon(Icons.Default.Undo, null, tint = palette.textPrimary)
    }
}
