/*
 * Renders the header over message search results, showing the hit count in the palette's accent
 * color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.Pair

@Composable
fun LazyItemScope.SearchResultsHeader(
    messageHits: List<Pair<OnlineRoom, ChatMessage>>,
    palette: GlassPalette
) {
    // The count is messageHits.size, so three hits end the label in "(3)" and an empty list shows
    // "(0)".
    Text(
        "نتایج در پیام‌ها (${messageHits.size})",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        color = palette.accentStart,
        style = MaterialTheme.typography.labelLarge
    )
}
