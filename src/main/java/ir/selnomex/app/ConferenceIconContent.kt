/*
 * Draws the filled AddIcCall icon tinted with the palette's accentStart color, with a Persian
 * content description for accessibility services.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddIcCall
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class ConferenceIconContent(
    private val palette: GlassPalette
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.AddIcCall,
            contentDescription = "کنفرانس تلفنی سیم‌کارت",
            tint = palette.accentStart
        )
    }
}
