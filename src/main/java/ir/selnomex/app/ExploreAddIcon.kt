/*
 * A composable icon holder that draws the standard Add icon, with no content description, tinted
 * with the palette's accent start colour.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ExploreAddIcon(private val palette: GlassPalette) {

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Add, null, tint = palette.accentStart)
    }
}
