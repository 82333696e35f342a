/*
 * Draws one lazy-list item of the channel-creation settings: a glass card whose controls read and
 * write state objects the caller owns. autoDeleteSec goes to AutoDeleteOptions and selectedGroupId
 * goes to GroupsRow. enableCommentsGroup is toggled here and decides whether the groups row is
 * composed at all. existingChannels is only displayed, and the function can only be called from
 * within a LazyItemScope.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Card with the auto-delete choice, the linked comments group and the free channel limit.
@Composable
internal fun LazyItemScope.FullCreateChannelItem(
    palette: GlassPalette,
    existingChannels: Int,
    autoDeleteSec: MutableIntState,
    enableCommentsGroup: MutableState<Boolean>,
    myGroups: List<OnlineRoom>,
    selectedGroupId: MutableState<String>
) {
    GlassCard(
        cornerRadius = 20.dp
    ) {
        Text(
            text = "حذف خودکار پیام‌ها:",
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(6.dp))
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // AutoDeleteOptions returns a function that is applied to this LazyRow's list scope,
            // so whatever it emits there shows up in this row.
            AutoDeleteOptions(autoDeleteSec)(this)
        }
        Spacer(Modifier.height(10.dp))
        HorizontalDivider(color = palette.divider)
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column the width the Switch does not need, so long text
            // wraps instead of pushing the Switch out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "اتصال گروه گفتگو و بخش کامنت 💬",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = "پست‌های کانال خودکار در گروه ارسال و زیر هر پست کامنت باز می‌شود",
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Writing to the caller's state triggers recomposition, which shows or hides the
            // groups row below.
            Switch(
                checked = enableCommentsGroup.value,
                onCheckedChange = { enableCommentsGroup.value = it }
            )
        }
        // Turning the switch off only hides the row and leaves selectedGroupId as it was.
        if (enableCommentsGroup.value) {
            Spacer(Modifier.height(8.dp))
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                GroupsRow(myGroups, selectedGroupId)(this)
            }
        }
        Spacer(Modifier.height(6.dp))
        // The limits 5 and 20 are fixed in the text and nothing here checks existingChannels
        // against them; for example, 3 is shown as 3 of 5.
        val text = "سقف ساخت کانال در نسخه رایگان: $existingChannels از 5 (الوپلاس: 20)"
        Text(
            text = text,
            color = palette.textSecondary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
