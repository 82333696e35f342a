/*
 * Renders one phone contact as a tappable row: an avatar, then a column with the contact's name
 * above either its public id or its phone number. Whether the contact has a registered public id
 * drives two things: the avatar's online dot, and which of the two texts appears on the second
 * line. The caller's onClick decides what picking the contact does.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One phone contact in the contacts sheet: name over its public id, or its phone when not a member. */
@Composable
internal fun ContactPickerRow(item: PhoneContactItem, palette: GlassPalette, onClick: () -> Unit) {
    // Because clickable comes before padding, the padding is inside the tap target, so the whole
    // padded row responds.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The online dot here shows membership, meaning a registered public id, rather than live
        // presence.
        LiquidAvatar(item.name, size = 40.dp, isOnline = item.registeredPublicId != null)
        Spacer(Modifier.width(10.dp))
        Column {
            Text(item.name, color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
            // For example, registeredPublicId "abc" shows "@abc", and a null id shows the phone as
            // stored.
            Text(item.registeredPublicId?.let { "@$it" } ?: item.phone, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
        }
    }
}
