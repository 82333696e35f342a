/*
 * Composable lambda that renders the forward arrow icon in the palette's primary text color.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ServicesHubArrowIcon26(
    private val palette: GlassPalette
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // With no content description, screen readers treat the arrow as decorative.
        return Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null, tint = palette.textPrimary)
    }
}
