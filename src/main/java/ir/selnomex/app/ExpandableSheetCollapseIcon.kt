/*
 * Draws a downward-arrow icon tinted with the palette's secondary text colour, called like a
 * composable function through operator invoke.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ExpandableSheetCollapseIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        // A null content description marks the icon as decorative, so accessibility services do
        // not announce it.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            tint = palette.textSecondary
        )
    }
}
