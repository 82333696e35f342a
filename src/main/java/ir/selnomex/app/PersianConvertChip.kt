/*
 * Renders a selected filter chip whose tap replaces the shared input text with
 * FinglishConverter.toPersian applied to it. The tap handler is remembered per state object, so
 * recomposition reuses it.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PersianConvertChip(
    private val inputText: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(defaultItem: LazyItemScope) {
        val onClick: () -> Unit = remember(inputText) { { convertToPersian(inputText) } }
        FilterChip(
            selected = true,
            onClick = onClick,
            label = ComposableSingletonsTelegramChatScreenKt.lambda_7,
        )
    }

    companion object {
        fun convertToPersian(mutableState: MutableState<String>) {
            // The whole value is converted and overwritten in a single assignment.
            mutableState.value = FinglishConverter.toPersian(mutableState.value)
        }
    }
}
