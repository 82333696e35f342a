/*
 * Draws a small 18 dp up-arrow icon tinted with the palette's secondary text color, with a Persian
 * content description for accessibility.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WatchPartyCollapseIcon(
    private val palette: GlassPalette
) {
    @Composable
    fun Content() {
        Icon(
            Icons.Default.KeyboardArrowUp, "کوچک\u200cکردن",
            modifier = Modifier.size(18.dp),
            tint = palette.textSecondary
        )
    }
}
