/*
 * Renders a second chip that is never shown as selected and whose click wraps the shared input
 * text in double bars through TelegramChatFilterChipTwoAction.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class TelegramChatFilterChipTwo(
    private val inputTextDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        val state = inputTextDelegate
        // Keying remember on the state reuses one action per MutableState instance and rebuilds it
        // only when a different state object arrives.
        val onClick: () -> Unit =
            remember(state) {
                TelegramChatFilterChipTwoAction(
                    state,
                )
            }
        FilterChip(
            selected = false,
            onClick = onClick,
            label = ComposableSingletonsTelegramChatScreenKt.lambda_11,
        )
    }
}
