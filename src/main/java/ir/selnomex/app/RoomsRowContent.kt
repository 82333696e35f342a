/*
 * Fills a lazy list with at most the first six rooms from the shared rooms state. Each index is
 * given a key, a content type and a RoomItemContent cell, and all three read one snapshot list.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class RoomsRowContent(
    private val rooms: MutableState<List<OnlineRoom>>,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val searchExpanded: MutableState<Boolean>,
    private val palette: GlassPalette,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // take(6) gives up to six rooms: with 3 rooms the list has 3, and with none the row emits
        // no items.
        val items = rooms.value.take(6)

        scope.items(
            count = items.size,
            key = RoomsRowKeyAt(
                key = { room -> room.id },
                items = items,
            ),
            contentType = ContentTypeAt(
                contentType = ContentTypeDefault,
                items = items,
            ),
            itemContent = { i -> RoomItemContent(
                items = items,
                onOpenRoom = onOpenRoom,
                searchExpanded = searchExpanded,
                palette = palette,
            )(this, i) },
        )
    }
}
