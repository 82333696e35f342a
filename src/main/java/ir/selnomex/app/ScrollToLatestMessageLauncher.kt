/*
 * Scrolls a list to its last message when invoked, animating the move in a coroutine launched on
 * the given scope.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToLatestMessageLauncher(
    private val scope: CoroutineScope,
    private val displayedMessages: List<ChatMessage>,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        // The emptiness check skips the scroll when there are no messages, because lastIndex would
        // then be -1.
        scope.launch { if (displayedMessages.isNotEmpty()) listState.animateScrollToItem(displayedMessages.lastIndex) }
    }
}
