/*
 * Shows a tappable error card in a lazy list when the connection to the online server has failed.
 * The card holds an icon, a fixed heading, the caller's error detail and a retry label. A tap
 * anywhere on the card calls onRetryOnline, while the caller supplies the error text and the
 * palette colors.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.OnlineErrorItem(onRetryOnline: () -> Unit, palette: GlassPalette, onlineErrorText: String) {
    // Order matters here. The first padding sits outside the clip, so it spaces the card from its
    // neighbours. The clip comes before background and clickable, so the fill and the ripple stay
    // rounded. The last padding sits inside clickable, so the inset area also takes taps.
    val errorModifier = with(Modifier) {
        fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0x18EF4444))
            .border(0.7.dp, Color(0x44EF4444), RoundedCornerShape(14.dp))
            .clickable(onClick = onRetryOnline)
            .padding(
                horizontal = 12.dp, vertical = 8.dp
            )
    }
    Row(
        modifier = errorModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.CloudOff, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color(0xFFEF4444))
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives this column all the width left after the icon, spacer and retry label,
        // which keeps the retry label at the row's end.
        Column(
            modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text("عدم اتصال به سرور آنلاین", color = palette.textPrimary, style = MaterialTheme.typography.labelMedium)
            // Long error text is cut to two lines with an ellipsis, so the card's height stays
            // bounded.
            Text(onlineErrorText, color = palette.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
        }
        // This is only a label; the retry comes from the row's clickable, not from this text.
        Text("تلاش مجدد", color = palette.accentStart, style = MaterialTheme.typography.labelMedium)
    }
}
