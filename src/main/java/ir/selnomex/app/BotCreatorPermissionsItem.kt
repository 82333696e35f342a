/*
 * Builds a card where the user picks public or private visibility, enters admin ids and chooses a
 * user access mode. Every choice is written straight into the MutableState holders passed in. Both
 * visibility chips read the one isPublic boolean, so exactly one is selected at a time. The
 * access-mode chips come from the accessModes list and are selected by string equality with
 * userAccessMode. The allowed-ids field is shown only while the bot is private.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own. Every field except palette and accessModes is a caller-supplied
 * holder, so the caller sees each edit without needing a callback.
 */
class BotCreatorPermissionsItem(
    private val palette: GlassPalette,
    private val isPublic: MutableState<Boolean>,
    private val adminsInput: MutableState<String>,
    private val accessModes: List<String>,
    private val userAccessMode: MutableState<String>,
    private val allowedIdsInput: MutableState<String>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        GlassCard(cornerRadius = 22.dp) {
            Text("دسترسی، مدیران و حریم خصوصی", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a chip that is already selected assigns the same value again, so these
                // chips never toggle off.
                FilterChip(
                    selected = isPublic.value,
                    onClick = { isPublic.value = true },
                    label = { Text("ربات عمومی") },
                    leadingIcon = { Icon(Icons.Default.Public, contentDescription = null) }
                )
                FilterChip(
                    selected = !isPublic.value,
                    onClick = { isPublic.value = false },
                    label = { Text("ربات خصوصی") },
                    leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) }
                )
            }
            Spacer(Modifier.height(8.dp))
            // Admin ids are stored as raw text. Nothing here splits them on the commas the label
            // asks for.
            GlassTextField(adminsInput.value, { adminsInput.value = it }, "آیدی مدیران ربات (با ویرگول جدا کنید)", icon = Icons.Default.AdminPanelSettings)
            Spacer(Modifier.height(8.dp))
            Text("تعیین دسترسی کاربران:", color = palette.textPrimary, style = MaterialTheme.typography.labelMedium)
            LazyRow(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // If userAccessMode holds a value that is not in accessModes, no chip appears
                // selected. If the list has duplicate entries, all of them appear selected
                // together.
                items(accessModes) { mode ->
                    FilterChip(
                        selected = userAccessMode.value == mode,
                        onClick = { userAccessMode.value = mode },
                        label = { Text(mode) }
                    )
                }
            }
            // Allowed ids only matter for a private bot
            if (!isPublic.value) {
                Spacer(Modifier.height(6.dp))
                // Switching back to public only hides this field. allowedIdsInput keeps its text,
                // so the old ids return if the bot is made private again.
                GlassTextField(allowedIdsInput.value, { allowedIdsInput.value = it }, "آیدی‌های مجاز برای ربات خصوصی", icon = Icons.Default.People)
            }
        }
    }
}
