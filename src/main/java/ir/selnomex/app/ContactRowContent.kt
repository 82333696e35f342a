/*
 * Lays out one entry of a lazy contact list: the contact at the given index gets an avatar, its
 * name, a status line and an inset divider below. Tapping the row runs the handler that
 * openContactAction builds from the contact plus the stored coroutine scope, context, session and
 * room callback. Only the index changes between calls; all other inputs are fixed in the
 * constructor.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class ContactRowContent(
    private val items: List<PhoneContactItem>,
    private val palette: GlassPalette,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val onOpenRoom: (OnlineRoom) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, otherwise List.get throws IndexOutOfBoundsException.
        val item = items[index]
        // openContactAction is called during composition, so the click handler is rebuilt each
        // time this row recomposes, not when it is tapped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = openContactAction(
                        item = item,
                        scope = coroutineScope,
                        context = context,
                        session = session,
                        onOpenRoom = onOpenRoom
                    )
                )
                .padding(horizontal = 16.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,

            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dot shows exactly when registeredPublicId is non-null; a phone number alone
            // never turns it on.
            LiquidAvatar(
                label = item.name,
                size = 44.dp,
                showOnlineDot = item.registeredPublicId != null
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column whatever width is left after the avatar and spacer,
            // which is what lets a long name ellipsize.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Registered contacts show their public id, others their phone number
                Text(
                    text = item.registeredPublicId?.let { "عضو الو • @$it" }
                        ?: "آخرین بازدید اخیراً • ${item.phone}",
                    style = MaterialTheme.typography.labelSmall,
                    color = if (item.registeredPublicId != null) palette.accentStart else palette.textSecondary
                )
            }
        }
        // The 72 dp start inset equals 16 dp row padding plus the 44 dp avatar plus the 12 dp
        // spacer, so the line begins under the text rather than the avatar.
        HorizontalDivider(
            modifier = Modifier.padding(start = 72.dp, end = 16.dp),
            thickness = 0.5.dp,
            color = palette.divider
        )
    }
}
