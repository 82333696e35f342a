/*
 * Draws the add-photo icon, tinted with the palette's accentStart color. Its content description
 * is a fixed label passed through tr.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class NewPostIcon(
    private val palette: GlassPalette,
) {
    @Composable
    fun Content() {
        Icon(
            Icons.Default.AddPhotoAlternate,
            contentDescription = tr("پست جدید"),
            tint = palette.accentStart,
        )
    }
}
