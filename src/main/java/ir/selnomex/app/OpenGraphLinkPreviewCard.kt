/*
 * Shows a link's OpenGraph preview as a tappable card with an accent bar, the link's host, a bold
 * title and an optional description, loading the data off the main thread.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The site's OpenGraph title and description under a message that holds [url], fetched once per
 * link; nothing shows until the fetch gives a title. A tap hands [url] to [onOpen].
 */
@Composable
fun OpenGraphLinkPreviewCard(url: String, accentColor: Color, textColor: Color, onOpen: (String) -> Unit) {
    // The producer restarts when url changes. Until its fetch finishes, the card keeps the last
    // value it had, starting from null.
    val preview by produceState<Pair<String, String>?>(null, url) {
        // The fetch runs on the IO dispatcher so composition is not blocked. The Pair it returns
        // is read below as title, then description.
        value = withContext(Dispatchers.IO) { fetchOpenGraphPreview(url) }
    }
    // A null preview or a blank title returns early, so nothing is drawn. A blank description
    // alone still shows the card.
    val (title, description) = preview?.takeIf { it.first.isNotBlank() } ?: return
    // IntrinsicSize.Min fixes the row's height to its content, which lets the accent bar's
    // fillMaxHeight match the text column instead of growing.
    Row(
        Modifier.fillMaxWidth().padding(top = 5.dp).height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(8.dp)).background(accentColor.copy(alpha = 0.10f)).clickable { onOpen(url) }
    ) {
        Box(Modifier.width(3.dp).fillMaxHeight().background(accentColor))
        Spacer(Modifier.width(7.dp))
        Column(Modifier.padding(vertical = 5.dp)) {
            Text(Uri.parse(url).host.orEmpty(), color = accentColor, style = MaterialTheme.typography.labelSmall, maxLines = 1)
            Text(title, color = textColor, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The description line is left out when it is blank, so a title-only card shows just
            // the host and the title.
            if (description.isNotBlank()) {
                Text(description, color = textColor.copy(alpha = 0.75f), style = MaterialTheme.typography.labelSmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
