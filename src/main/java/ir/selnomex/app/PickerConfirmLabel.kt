/*
 * Draws a fixed-text label inside a Row, colored with the palette's accentStart color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.PickerConfirmLabel(palette: GlassPalette) {
    Text("بستن", color = palette.accentStart)
}
