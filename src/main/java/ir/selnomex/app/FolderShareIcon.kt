/*
 * Draws an 18 dp share glyph in the palette's accentStart colour rather than the arrows' secondary
 * text tint; its null content description leaves it unannounced to screen readers.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FolderShareIcon(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Share,
            null,
            Modifier.size(18.dp),
            palette.accentStart
        )
    }
}
