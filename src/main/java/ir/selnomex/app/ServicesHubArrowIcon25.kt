/*
 * Composable lambda drawing a forward arrow tinted with the palette's primary text color.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ServicesHubArrowIcon25(
    private val palette: GlassPalette
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null content description marks the icon as decorative to accessibility services.
        return Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null, tint = palette.textPrimary)
    }
}
