/*
 * Builds one tappable row for the room at a given index in a list. The row shows an avatar with an
 * icon chosen from the room type, then the title and a one-line preview stacked beside it. Tapping
 * anywhere on the row passes that room to onPickRoom.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
private fun DualChatRoomItem(
    items: List<OnlineRoom>,
    index: Int,
    palette: GlassPalette,
    onPickRoom: (OnlineRoom) -> Unit,
) {
    // items[index] throws if index is out of range, and the whole row is built from this one
    // element.
    val room = items[index]
    // clip comes before background and clickable, so both the fill and the touch indication keep
    // the 12 dp rounded corners. Padding comes last, so the spacing sits inside the tappable area.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(palette.surfaceFlat)
                .clickable { onPickRoom(room) }
                .padding(horizontal = 10.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Type strings must match exactly, so any other value, including a lowercase "group",
        // gives a null icon for LiquidAvatar.
        val icon = when (room.type) {
            "SAVED" -> Icons.Default.Bookmark
            "BOT" -> Icons.Default.SmartToy
            "CHANNEL" -> Icons.Default.Campaign
            "GROUP" -> Icons.Default.Groups
            else -> null
        }
        LiquidAvatar(
            name = room.title,
            icon = icon,
            size = 34.dp,
            imageUrl = room.peerAvatarUrl,
        )
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives the text column the width left after the 34 dp avatar and 9 dp spacer,
        // so long titles are cut with an ellipsis instead of widening the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = room.title,
                color = palette.textPrimary,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank last message falls back to room.handle; for example, "   " shows the handle
            // instead.
            Text(
                text = room.lastMessage.ifBlank { room.handle },
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
