/*
 * Draws a small 16 dp close glyph for clearing the search query. It uses the palette's secondary
 * text color, so it stands out less than primary text.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ClearQueryIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "پاک کردن",
            modifier = Modifier.size(16.dp),
            tint = palette.textSecondary
        )
    }
}
