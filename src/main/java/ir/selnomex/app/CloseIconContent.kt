/*
 * Draws a 16 dp close icon tinted with the palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun CloseIconContent(
    palette: GlassPalette,
) {
    // Passing null as the content description marks the icon as decorative, so accessibility
    // services do not announce it.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = palette.textSecondary,
    )
}
