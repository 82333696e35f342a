/*
 * Draws a forward-arrow icon tinted with the palette's primary text color. It has no content
 * description, so accessibility services treat it as decorative.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class NormalPlannerArrowIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        val pal = palette
        
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = null,
            tint = pal.textPrimary
        )
    }
}
