/*
 * Draws a forward-arrow icon with no content description, tinted with the palette's primary text
 * colour.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class MiniAppHeaderArrowIcon(private val palette: GlassPalette) {
    @Composable operator fun invoke() = Icon(Icons.Default.ArrowForward, null, tint = palette.textPrimary)
}
