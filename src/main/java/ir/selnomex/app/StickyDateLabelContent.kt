/*
 * Composable content for a box that shows the sticky date label as small text in the palette's
 * primary text colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StickyDateLabelContent(
    private val palette: GlassPalette,
    private val stickyDateLabel: String
) : @Composable (BoxScope) -> Unit {
    @Composable
    override operator fun invoke(pillScope: BoxScope) {
        // The text is drawn with the labelSmall style from the current MaterialTheme, so it
        // follows the theme's typography.
        Text(
            text = stickyDateLabel,
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
