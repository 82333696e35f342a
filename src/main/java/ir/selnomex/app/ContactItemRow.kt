/*
 * Renders one selectable row for the contact at a given index in a lazy list, and toggles that
 * contact's phone number in a shared selection set. The row click and the checkbox run the same
 * toggle, so the set and the checkbox stay in step. The row shows an avatar, the name, and either
 * the public id or the phone number.
 */
package ir.selnomex.app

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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ContactItemRow(
    index: Int,
    contacts: List<PhoneContactItem>,
    selectedMembersState: MutableState<Set<String>>,
    palette: GlassPalette
) {
    // Throws if index is outside contacts, so the caller must pass a valid position.
    val contact = contacts[index]
    // Selection is keyed by phone, so contacts that share one phone number are checked and
    // unchecked together.
    val checked = selectedMembersState.value.contains(contact.phone)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                // Assigns a new set instead of mutating the old one, so the state write triggers
                // recomposition; for example {a} toggled with phone b becomes {a, b}.
                selectedMembersState.value = if (checked) {
                    selectedMembersState.value - contact.phone
                } else {
                    selectedMembersState.value + contact.phone
                }
            }
            .padding(horizontal = 4.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ignores the boolean passed in and toggles from checked, the same as the row click.
        Checkbox(checked = checked, onCheckedChange = {
            selectedMembersState.value = if (checked) {
                selectedMembersState.value - contact.phone
            } else {
                selectedMembersState.value + contact.phone
            }
        })
        LiquidAvatar(contact.name, size = 36.dp)
        Spacer(modifier = Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(contact.name, color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
            // A registeredPublicId of alice shows as @alice; when it is null, the phone number
            // shows instead.
            Text(
                text = contact.registeredPublicId?.let { "@$it" } ?: contact.phone,
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
