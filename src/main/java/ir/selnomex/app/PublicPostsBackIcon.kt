/*
 * Composable lambda that draws the back icon, a forward-pointing arrow, tinted with the palette's
 * primary text colour and a fixed description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class PublicPostsBackIcon(
    private val palette: GlassPalette
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.ArrowForward, "بازگشت", tint = palette.textPrimary)
    }
}
