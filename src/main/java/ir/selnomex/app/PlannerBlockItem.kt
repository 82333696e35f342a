/*
 * Renders the planner block at index as a glass card with 16dp corners and 10dp padding. It passes
 * the shared blocks state to PlannerBlockContent along with that block.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PlannerBlockItem(
    items: List<PlannerBlock>,
    index: Int,
    palette: GlassPalette,
    context: Context,
    blocks: MutableState<List<PlannerBlock>>,
) {
    // index must lie within items. Otherwise this throws IndexOutOfBoundsException before any card
    // is drawn.
    val b = items[index]
    GlassCard(
        cornerRadius = 16.dp,
        contentPadding = PaddingValues(10.dp)
    ) {
        PlannerBlockContent(b, palette, context, blocks)
    }
}
