/*
 * Adapts an item-based span function to the index-based form, passing the grid's span scope
 * through unchanged along with the item at that index.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// ── Item → GridItemSpan mapping ──────────────────────────────────────────────

private class StickerGridSpanLookup(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
