/*
 * Renders one lazy-list item as a glass card. The card holds a live-stats title, a one-line
 * summary of the room's member count, the message list size and the supplied average, and a
 * fixed-height drawn strip below.
 */
package ir.selnomex.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Live stats card: member count, total messages, average views and a drawn strip. */
@Composable
internal fun LazyItemScope.RoomAnalyticsOverview(
    palette: GlassPalette,
    room: OnlineRoom,
    messages: List<ChatMessage>,
    avgViews: Int
) {
    GlassCard(
        cornerRadius = 16.dp,
        contentPadding = PaddingValues(12.dp)
    ) {
        Text(
            text = "آمار زنده",
            color = palette.accentStart,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(6.dp))
        // The summary is rebuilt on each recomposition, so 12 members, 40 messages and avgViews 7
        // read as those three numbers separated by bullets.
        val s =
            "اعضا: " + (room.memberCount) + " • کل پیام‌ها: " + (messages.size) +
                " • میانگین بازدید: " + (avgViews)
        Text(
            text = s,
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(8.dp))
        // remember(palette) keeps the same draw lambda until the palette changes, so
        // recompositions caused by new counts don't rebuild it.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            onDraw = remember(palette) { RoomAnalyticsChartDraw(palette) }
        )
    }
}
