/*
 * Fills one lazy-list item with a highlighted glass card with 24 dp corners, whose content is a
 * CalcAndUnitToolCardContent built from the same calculator state. The MutableState holders are
 * the same objects the caller holds, so edits made through the content reach that caller.
 * livePreview is a plain String fixed when this object is built.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class CalcAndUnitToolCard(
    private val palette: GlassPalette,
    private val useDegrees: MutableState<Boolean>,
    private val showSciRow: MutableState<Boolean>,
    private val livePreview: String,
    private val expression: MutableState<String>,
    private val finalResult: MutableState<String>,
    private val history: MutableState<List<String>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A fresh content object is built each time this item recomposes, so it always gets the
        // current holders and preview.
        GlassCard(corner = 24.dp, highlighted = true, content = CalcAndUnitToolCardContent(palette, useDegrees, showSciRow, livePreview, expression, finalResult, history))
    }
}
