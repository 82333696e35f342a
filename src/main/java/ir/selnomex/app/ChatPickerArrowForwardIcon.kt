/*
 * Draws the standard forward-arrow icon, tinted with the palette's primary text color and given no
 * content description, so accessibility services skip it.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ChatPickerArrowForwardIcon(palette: GlassPalette) {
    Icon(
        Icons.Default.ArrowForward,
        contentDescription = null,
        tint = palette.textPrimary
    )
}
