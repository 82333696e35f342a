/*
 * A composable lambda object that draws the filled forward-arrow icon tinted with the palette's
 * primary text colour, with no content description, so Compose treats it as decorative.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ArrowIconContent(private val palette: GlassPalette) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        run {
            Icon(
                imageVector = Icons.Default.ArrowForward,
                contentDescription = null,
                tint = palette.textPrimary
            )
        }
    }
}
