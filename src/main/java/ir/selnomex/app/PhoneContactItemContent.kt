/*
 * Draws one row of a lazy list of phone contacts: a rounded card with an avatar, the contact's
 * name and its @public id. Tapping the row builds an OpenOnlineRoomClick, which searches the
 * backend for that id, saves the room and passes it to onPickRoom. The coroutine scope, context
 * and session are only carried through to that click handler.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

private class PhoneContactItemContent(
    private val items: List<PhoneContactItem>,
    private val palette: GlassPalette,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val onPickRoom: (OnlineRoom) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items, or the lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(palette.surfaceFlat)
                .clickable(
                    onClick = OpenOnlineRoomClick(item, coroutineScope, context, session, onPickRoom)
                )
                .padding(horizontal = 10.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The online flag is fixed to true for every row, whatever the contact's state.
            LiquidAvatar(
                title = item.name,
                size = 34.dp,
                isOnline = true
            )
            Spacer(modifier = Modifier.width(9.dp))
            // Weight 1 lets the text column take the width left after the 34 dp avatar and the 9
            // dp spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(item.name, color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
                // A null registeredPublicId is shown as the text "@null", and a click on that row
                // does nothing.
                Text(
                    "@${item.registeredPublicId}",
                    color = palette.accentStart,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
