/*
 * Draws a 28 dp skip-previous icon tinted with the palette's primary text colour, called like a
 * composable function through operator invoke.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ExpandableSheetSkipPreviousIcon(private val palette: GlassPalette) {
    @Composable
    operator fun invoke() {
        // A null content description marks the icon as decorative, so accessibility services do
        // not announce it.
        Icon(
            imageVector = Icons.Default.SkipPrevious,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = palette.textPrimary
        )
    }
}
