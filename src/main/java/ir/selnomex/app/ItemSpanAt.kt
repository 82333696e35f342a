/*
 * Turns a per-product span function into an index-based one by looking up each grid index in a
 * fixed product list.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, ShopProductItem) -> GridItemSpan,
    private val items: List<ShopProductItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
