/*
 * Draws one cell of the rooms row for a given index: a 52 dp wide clickable column holding the
 * room's avatar, a 2 dp gap and its title on one line. Clicking runs a RoomOpenAction, which sets
 * the shared search state to false before calling onOpenRoom.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class RoomItemContent(
    private val items: List<OnlineRoom>,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val searchExpanded: MutableState<Boolean>,
    private val palette: GlassPalette,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index comes from the count that RoomsRowContent sets to this same list's size, so it
        // stays in range.
        val room = items[index]

        // Keyed on the callback and the room, so the same action is reused across recompositions
        // until either one changes.
        val onClick = remember(onOpenRoom, room) {
            RoomOpenAction(
                onOpenRoom = onOpenRoom,
                room = room,
                searchExpanded = searchExpanded,
            )
        }

        Column(
            modifier = scope.run {
                Modifier
                    .width(52.dp)
                    .clickable(onClick = onClick)
            },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The whole title is passed as initials; a 40 dp avatar centred in the 52 dp column
            // leaves 6 dp on each side.
            LiquidAvatar(
                initials = room.title,
                size = 40.dp,
                remotePictureUrl = room.peerAvatarUrl,
            )

            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.height(2.dp)
            )

            Text(
                text = room.title,
                color = palette.textPrimary,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
