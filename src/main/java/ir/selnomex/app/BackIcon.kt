/*
 * Draws an arrow glyph as the back button. It is tinted with the palette's primary text color and
 * carries a back label for accessibility.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class BackIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.ArrowForward,
            contentDescription = "بازگشت",
            tint = palette.textPrimary
        )
    }
}
