/*
 * Shows a 17 dp close icon tinted with the palette's secondary text colour; it has no click
 * handling of its own, so the caller's surrounding control supplies that.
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
internal fun CloseIcon(palette: GlassPalette) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "بستن",
        modifier = Modifier.size(17.dp),
        tint = palette.textSecondary
    )
}
