/*
 * Lazy-list item that wraps the water card content in an animated glass card with 22dp corners.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

internal class ProPlannerWaterItem(
    private val waterCount: MutableIntState,
    private val palette: GlassPalette,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        GlassCard(cornerRadius = 22.dp, animateAppearance = true) {
            // A fresh content object is built on each recomposition and called with the card
            // lambda's receiver scope.
            ProPlannerWaterCardContent(waterCount, palette, context)(this)
        }
    }
}
