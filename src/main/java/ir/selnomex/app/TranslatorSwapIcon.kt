/*
 * Draws the swap-arrows icon for the language-swap control, tinted with the palette's accentStart
 * colour.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class TranslatorSwapIcon(private val palette: GlassPalette) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Persian string is the content description that accessibility services read.
        Icon(
            Icons.Default.SwapHoriz,
            "جابه\u200cجایی زبان",
            tint = this.palette.accentStart
        )
    }
}
