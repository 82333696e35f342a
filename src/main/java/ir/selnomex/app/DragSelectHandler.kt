package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

/** Adds the message under the pointer to the multi-selection while dragging. */
internal class DragSelectHandler(
    private val listState: LazyListState,
    private val displayedMessages: List<ChatMessage>,
    private val multiSelectState: MutableState<Set<String>>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Offset ranges include both ends, so a boundary y matches the earlier item.
        val y = change.position.y.toInt()
        val visibleItem = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            y in it.offset..(it.offset + it.size)
        } ?: return
        // Layout indices outside displayedMessages are ignored.
        if (visibleItem.index !in displayedMessages.indices) return
        val message = displayedMessages[visibleItem.index]
        // Selection only grows while dragging; an id already selected causes no state write.
        if (message.id !in multiSelectState.value) {
            multiSelectState.value = multiSelectState.value + message.id
        }
    }
}
