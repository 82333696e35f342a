/*
 * Adds a fixed comment list to a lazy column. An empty list yields a single placeholder item.
 * Otherwise each comment becomes a rounded card, with a header showing the sender and time above
 * the comment text. The instance is passed where a LazyListScope block is expected, so the caller
 * decides when it runs.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class TelegramChatComments(
    private val comments: List<ChatMessage>,
    private val palette: GlassPalette,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val list = comments

        if (list.isEmpty()) {
            lazyColumn.item() { emptyCommentsPlaceholder(palette) }
        } else {
            // Items are keyed by comment id so rows keep their state when the list changes. Ids
            // must therefore be unique, because duplicate keys make a lazy list throw.
            lazyColumn.items(list, key = { comment -> comment.id }) { comment ->
                Column(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(palette.divider).padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                    ) {
                    // Example: sender id "u42" shows as "@u42 • " followed by the short time from
                    // formatTimeShort.
                    Text(
                        text = "@" + comment.senderPublicId + " • " + formatTimeShort(comment.timestamp),
                        color = palette.accentStart,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        text = comment.text,
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

}
