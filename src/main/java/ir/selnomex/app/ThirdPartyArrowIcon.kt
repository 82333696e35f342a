/*
 * Draws a forward arrow icon tinted with the palette's primary text color. The class implements a
 * no-argument composable function, so an instance can fill any slot that takes composable content.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ThirdPartyArrowIcon(
    private val palette: GlassPalette
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = null,
            tint = palette.textPrimary
        )
    }
}
