/*
 * Builds a lazy-list item that ranks senders by how many messages they sent and shows up to five
 * of them in a glass card. Each row pairs a sender's rank and public id with their message count,
 * coloured from the given palette. If there are no messages, the item draws nothing.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TopSendersItem(
    private val messages: List<ChatMessage>,
    private val palette: GlassPalette,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope): Unit =
        scope.let {
        // Five most active senders, by message count.
        val topMembers = remember(messages) {
            // For senders a, b, a, c, a, b this gives a=3, b=2, c=1. With more than five distinct
            // senders, only the five highest counts are kept.
            messages.groupingBy { it.senderPublicId }
                .eachCount()
                .entries.sortedByDescending { it.value }
                .take(5)
        }
        // With an empty message list there are no entries, so no card or header is emitted.
        if (topMembers.isNotEmpty()) {
            GlassCard(
                contentPadding = PaddingValues(10.dp),
                cornerRadius = 16.dp,
            ) {
                Text(
                    "آمار فعالیت اعضای گروه 🏆",
                    color = palette.accentStart,
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(Modifier.height(6.dp))
                // Each map entry is destructured into its sender id and count. Adding 1 to the
                // index gives ranks starting at 1.
                topMembers.forEachIndexed { i, (user, count) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 3.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            "${i + 1}. @$user",
                            color = palette.textPrimary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // SpaceBetween pushes the count to the far edge of the row, opposite the
                        // rank and name.
                        Text(
                            "$count پیام",
                            color = palette.accentStart,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }
    }
}
