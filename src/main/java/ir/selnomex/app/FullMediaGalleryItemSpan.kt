package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a grid index to the span of the item at that index.
internal class FullMediaGalleryItemSpan(
    private val span: Function2<LazyGridItemSpanScope, ChatMessage, GridItemSpan>,
    private val items: List<ChatMessage>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Adapts a per-message span lambda to the grid's index-based callback; index must index into
     * items.
     */
    override fun invoke(
        spanScope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span.invoke(spanScope, items[index])
}
