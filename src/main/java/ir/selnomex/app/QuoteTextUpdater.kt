/*
 * A one-argument callback that stores each new text into the quote state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class QuoteTextUpdater(
    private val quoteText: MutableState<String>,
) : ((String) -> Unit) {
    override fun invoke(it: String) {
        quoteText.value = it
    }
}
