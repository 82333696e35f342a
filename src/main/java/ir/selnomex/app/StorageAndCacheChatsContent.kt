/*
 * Shows per-chat storage use inside a column. It draws a header with the total entry count, then
 * up to twelve rows with title, message count and size. Each row has a clear button wired to
 * ClearChatHistoryAction. Reading perChatList.value during composition means a replaced list
 * recomposes this section.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * بخش مصرف حافظه به تفکیک گفتگو — پاکسازی تک‌گفت‌وگو.
 */
@Composable
fun ColumnScope.StorageAndCacheChatsContent(
    palette: GlassPalette,
    perChatList: MutableState<List<ChatStorageEntry>>,
    context: Context,
    scope: CoroutineScope
) {
    // The count is the full list size even though at most 12 rows render: 30 entries shows 30 but
    // lists 12.
    Text("مصرف حافظه به تفکیک گفتگو (${perChatList.value.size})", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(8.dp))
    // take(12) keeps the first twelve in list order. A shorter list renders every entry, and an
    // empty one renders only the header.
    perChatList.value.take(12).forEach { entry ->
        Row(
            Modifier.fillMaxWidth().padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the remaining width, keeping the button at the
            // row's end.
            Column(Modifier.weight(1f)) {
                Text(entry.roomTitle, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                Text(
                    "${entry.messageCount} پیام • ${entry.sizeKb} کیلوبایت",
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            TextButton(
                onClick = ClearChatHistoryAction(context, entry, scope, perChatList)
            ) { Text("پاکسازی", color = Color(0xFFFF7043)) }
        }
        HorizontalDivider(color = palette.divider, thickness = 0.5.dp)
    }
}
