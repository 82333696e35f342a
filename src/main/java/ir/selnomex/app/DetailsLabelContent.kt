/*
 * Renders one small label as content placed inside a row, using the labelSmall typography style
 * and tinted with the palette's accentStart color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class DetailsLabelContent(private val palette: GlassPalette) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        run {
            Text(
                text = "جزئیات سبک و پالت رنگ",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
