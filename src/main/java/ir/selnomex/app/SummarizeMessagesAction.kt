package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Summarizes the merged messages and shows the summary text. */
internal class SummarizeMessagesAction(
    private val allMergedMessages: List<ChatMessage>,
    private val showSummaryText: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Runs synchronously on the caller's thread over the whole merged list and replaces any
        // earlier summary.
        showSummaryText.value = ir.selnomex.app.GroupSmartTools.summarizeMessages(allMergedMessages)
    }
}
