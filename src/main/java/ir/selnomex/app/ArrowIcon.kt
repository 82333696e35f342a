/*
 * Draws a forward-arrow icon without a content description, tinted with the palette's primary text
 * colour, as a callable composable.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ArrowIcon(private val palette: GlassPalette) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.ArrowForward, contentDescription = null, tint = palette.textPrimary)
    }
}
