/*
 * Callback that adds a non-blank partial quote as a reply target.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class QuoteReplyAction(
    private val qm: ChatMessage,
    private val quoteText: MutableState<String>,
    private val context: Context,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val partialQuoteTarget: MutableState<ChatMessage?>,
) : (() -> Unit) {
    override fun invoke() {
        if (quoteText.value.isNotBlank()) {
            // The copy swaps in the trimmed quote in guillemets, so "  hi " becomes «hi».
            addReplyTarget(context, replyingToList, qm.copy(text = "«${quoteText.value.trim()}»"))
        }
        // Runs even for a blank quote, so the quote target always closes.
        partialQuoteTarget.value = null
    }
}
