/*
 * Adapts a span function that takes an item to the index-based form a lazy grid calls, by looking
 * up the item in the list.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>, private val items: List<Any?>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(spanScope, items[index])
}
