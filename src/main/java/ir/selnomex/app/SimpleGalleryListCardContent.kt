/*
 * Draws one row of a chat media list inside the caller's column: the list's icon in the accent
 * colour, the message text cut to two lines with an ellipsis, and the message's day from
 * formatDayHeader.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier

/** One row of the chat's media list (files, links, voice): the list's icon, the text and its day. */
@Composable
internal fun ColumnScope.SimpleGalleryListCardContent(palette: GlassPalette, icon: ImageVector, msg: ChatMessage) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = palette.accentStart)
        Spacer(Modifier.width(10.dp))
        // Weight 1 gives the text whatever width is left, so the day label always fits at the
        // row's end.
        Text(msg.text, Modifier.weight(1f), color = palette.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
        Text(formatDayHeader(msg.timestamp), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
    }
}
