/*
 * Supplies a composable lambda that draws the add-photo icon, tinted with the palette's accent
 * start colour, with a fixed content description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class AddPostIcon(
    private val palette: GlassPalette
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.AddPhotoAlternate, "پست جدید", tint = palette.accentStart)
    }
}
