/*
 * Renders an unselected filter chip whose tap wraps the whole shared input text in double
 * asterisks, and the tap handler is remembered per state object so recomposition reuses it.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class BoldChip(
    private val inputText: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(defaultItem: LazyItemScope) {
        val onClick: () -> Unit = remember(inputText) { { wrapInBold(inputText) } }
        FilterChip(
            selected = false,
            onClick = onClick,
            label = ComposableSingletonsTelegramChatScreenKt.lambda_8,
        )
    }

    companion object {
        fun wrapInBold(mutableState: MutableState<String>) {
            // The whole value is wrapped, so "hi" becomes "**hi**" and a second tap gives
            // "****hi****".
            mutableState.value = "**${mutableState.value}**"
        }
    }
}
