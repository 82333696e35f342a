/*
 * Draws the fixed dismiss-button label in the palette's secondary text colour; as a private
 * RowScope extension it can only be called inside a row in this file.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.DismissButtonLabel(palette: GlassPalette) {
    Text(
        "انصراف",
        color = palette.textSecondary
    )
}
