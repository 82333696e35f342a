/*
 * Adds one lazy-list row per search hit, where each hit pairs a room with a matching message. Lazy
 * lists ask for keys and content types by index, so two small adapters map each index back to its
 * pair in the same list. Each row shows the avatar, the title, the message text cut to one line
 * and a short time. Tapping a row runs an action built from the open-room callback and the two
 * search state holders.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Search result rows: room avatar, room title, the matching message and its time.
internal fun LazyListScope.roomListItems(
    rooms: List<Pair<OnlineRoom, ChatMessage>>,
    key: (Pair<OnlineRoom, ChatMessage>) -> Any,
    onOpenRoom: (OnlineRoom) -> Unit,
    palette: GlassPalette,
    searchExpanded: MutableState<Boolean>,
    searchQuery: MutableState<String>,
) {
    // Lazy lists reject duplicate keys, so key must return a distinct value for every pair in
    // rooms.
    val keyLambda: Function1<Int, Any> = SearchResultKeyAt(key, rooms)
    // NullItemKey is passed here as the per-pair content-type function.
    val contentTypeLambda: Function1<Int, Any?> = SearchResultContentTypeAt(NullItemKey, rooms)
    // count and both adapters read the same rooms list, so every index from 0 to size-1 resolves
    // to the same pair in all three.
    items(
        count = rooms.size,
        key = keyLambda,
        contentType = contentTypeLambda,
    ) { i ->
        val (room, last) = rooms[i]
        // The click action is rebuilt only when onOpenRoom or room changes, so recompositions do
        // not allocate a new lambda for every row.
        val onClick = remember(onOpenRoom, room) {
            openSearchHitAction(onOpenRoom, room, searchExpanded, searchQuery)
        }
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LiquidAvatar(name = room.title, size = 40.dp)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    room.title,
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                )
                Text(
                    last.text,
                    color = palette.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The time shown belongs to the matched message, not to the room's latest activity.
            Text(
                formatTimeShort(last.timestamp),
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // A start inset of 66dp is the 16dp row padding plus the 40dp avatar plus the 10dp spacer,
        // so the divider begins under the text column.
        HorizontalDivider(
            Modifier.padding(start = 66.dp, end = 16.dp),
            thickness = 0.5.dp,
            color = palette.divider
        )
    }
}
