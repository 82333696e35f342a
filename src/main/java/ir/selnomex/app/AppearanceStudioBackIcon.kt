/*
 * Draws the forward arrow icon tinted with the palette's primary text color, with a fixed content
 * description for accessibility.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class AppearanceStudioBackIcon(
    private val palette: GlassPalette
) {
    @Composable
    fun invoke() {
        Icon(Icons.Default.ArrowForward, "بازگشت", tint = palette.textPrimary)
    }
}
