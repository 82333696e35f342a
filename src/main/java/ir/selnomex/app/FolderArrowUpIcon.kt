/*
 * Draws an 18 dp upward arrow in the palette's secondary text colour, sized and tinted like the
 * downward arrow; its null content description leaves it silent for screen readers.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FolderArrowUpIcon(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.ArrowUpward,
            null,
            Modifier.size(18.dp),
            palette.textSecondary
        )
    }
}
