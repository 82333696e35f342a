/*
 * Draws the pill at the top of the lazy message list that reveals older messages. Tapping it
 * raises the shared visibleMsgLimit by 30. Its label shows how many entries of displayedMessages
 * are not in pagedMessages.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class LazyItemContent(
    private val visibleMsgLimit: MutableIntState,
    private val displayedMessages: List<ChatMessage>,
    private val pagedMessages: List<ChatMessage>,
    private val palette: GlassPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // "Load older messages" pill; each tap shows 30 more messages.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            FloatingFrostedGlassPill(
                modifier = Modifier.clickable { visibleMsgLimit.intValue += 30 },
                18.dp,
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
            ) {
                // For example, 120 displayed and 50 paged gives a label of 70 more messages.
                val hiddenCount = displayedMessages.size - pagedMessages.size
                Text("بارگذاری پیام‌های قدیمی‌تر ($hiddenCount پیام دیگر) ↑", style = MaterialTheme.typography.labelSmall, color = palette.accentStart)
            }
        }
    }
}
