/*
 * Composable label for the score-reset button that draws fixed Persian text in the palette's
 * primary text color and ignores the row scope.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** "ریست امتیازها" score-reset button label. */
internal class RockPaperScoreLabel(private val palette: GlassPalette) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("ریست امتیازها", color = palette.textPrimary)
    }
}
