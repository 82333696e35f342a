/*
 * Draws the filled forward-arrow icon in the palette's primary text colour, with no content
 * description for accessibility services.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ArrowForwardIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.ArrowForward, null, tint = palette.textPrimary)
    }
}
