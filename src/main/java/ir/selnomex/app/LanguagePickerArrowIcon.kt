/*
 * Draws a forward-arrow icon tinted with the palette's primary text color; its null content
 * description marks it as decorative for accessibility services.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun LanguagePickerArrowIcon(palette: GlassPalette) {
    Icon(
        imageVector = Icons.Default.ArrowForward,
        contentDescription = null,
        tint = palette.textPrimary
    )
}
