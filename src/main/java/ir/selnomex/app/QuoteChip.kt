/*
 * Renders an unselected filter chip whose tap prefixes the shared input text with a quote marker,
 * and the tap handler is remembered per state object so recomposition reuses it.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class QuoteChip(
    private val inputText: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(defaultItem: LazyItemScope) {
        val onClick: () -> Unit = remember(inputText) { { prefixQuote(inputText) } }
        FilterChip(
            selected = false,
            onClick = onClick,
            label = ComposableSingletonsTelegramChatScreenKt.lambda_9,
        )
    }

    companion object {
        fun prefixQuote(mutableState: MutableState<String>) {
            val text = mutableState.value
            // The prefix is added every time, so "hi" becomes "> hi" and a second tap gives "> >
            // hi".
            mutableState.value = "> $text"
        }
    }
}
