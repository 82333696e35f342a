package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Jumps to a displayed message by index, scrolling the chat list and marking that
 * message as highlighted.
 */
internal suspend fun scrollToMessage(
    listState: LazyListState,
    jumpIdx: Int,
    displayedMessages: List<ChatMessage>,
    highlightedMsgId: MutableState<String?>
) {
    // This suspends until the scroll animation ends, so the highlight is set afterwards. jumpIdx
    // must be in range.
    listState.animateScrollToItem(jumpIdx)
    highlightedMsgId.value = displayedMessages[jumpIdx].id
}
