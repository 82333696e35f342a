/*
 * Draws the Material menu icon tinted with the palette's primary text colour; its null content
 * description marks it as decorative for accessibility.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class EntertainmentStoreGridIcon(
    private val palette: GlassPalette,
) {
    @Composable
    fun invoke() {
                        Icon(Icons.Default.Menu, contentDescription = null, tint = palette.textPrimary)
    }
}
