/*
 * Draws a day label as small secondary-coloured text; the BoxScope receiver is unused and only
 * limits calls to inside a Box.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun BoxScope.DayLabelText(palette: GlassPalette, dayLabel: String) {
    Text(
        dayLabel,
        style = MaterialTheme.typography.labelSmall,
        color = palette.textSecondary
    )
}
