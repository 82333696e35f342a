/*
 * Draws the standard menu icon in the palette's primary text colour, with a null content
 * description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun UtilityHubMenuIcon(
    palette: GlassPalette,
) {
    Icon(Icons.Default.Menu, contentDescription = null, tint = palette.textPrimary)
}
