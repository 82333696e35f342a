/*
 * Draws a 20 dp favorite icon whose shape and tint follow isFav: a filled star in a fixed color
 * when true, or an outlined star in the palette's secondary text color when false.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class FavoriteIconContent(private val isFav: Boolean, private val palette: GlassPalette) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        run {
            // The fixed tint ignores the palette, so favorite stars look the same under every
            // palette.
            Icon(
                imageVector = if (isFav) Icons.Default.Star else Icons.Default.StarBorder,
                contentDescription = "علاقه‌مندی",
                modifier = Modifier.size(20.dp),
                tint = if (isFav) Color(0xFFF59E0B) else palette.textSecondary
            )
        }
    }
}
