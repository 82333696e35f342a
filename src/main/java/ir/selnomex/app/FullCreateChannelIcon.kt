/*
 * Draws a forward-arrow icon tinted with the palette's primary text colour, with no content
 * description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class FullCreateChannelIcon(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.ArrowForward, null, tint = palette.textPrimary)
    }
}
