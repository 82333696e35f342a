package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action in `TelegramChatScreen` that resolves the target index by message id (or,
 * when the id is blank, by text) and delegates the actual scroll to `scrollToMessage`.
 */
internal class ScrollToMessageAction(
    private val displayedMessages: List<ChatMessage>,
    private val scope: CoroutineScope,
    private val rId: String,
    private val rTxt: String,
    private val listState: LazyListState,
    private val highlightedMsgId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Text is matched only when rId is blank; e.g. rId "" and rTxt "hi" picks the first
        // message with text "hi".
        val targetIdx = displayedMessages.indexOfFirst { it.id == rId || (rId.isBlank() && it.text == rTxt) }
        // -1 means no match, so nothing scrolls.
        if (targetIdx >= 0) {
            scope.launch { scrollToMessage(listState, targetIdx, displayedMessages, highlightedMsgId) }
        }
    }
}
