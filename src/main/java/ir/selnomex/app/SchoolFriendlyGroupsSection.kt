/*
 * Builds a school friendly-group creator: a title field, a create button and a tickable list of
 * device contacts, all in one lazy-list item. Ticking rows fills a set of phone numbers. The
 * button turns that set into a new OnlineRoom, saves it through Store, clears the selection and
 * passes the room to onOpenCreatedGroup.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.util.UUID

/** بخش گروه‌های دوستانه مدرسه */
@Composable
internal fun LazyItemScope.SchoolFriendlyGroupsSection(
    palette: GlassPalette,
    context: Context,
    grade: String,
    city: String,
    onOpenCreatedGroup: (OnlineRoom) -> Unit,
) {
    // Loaded once and kept across recompositions; since remember has no key, a different context
    // does not reload it.
    val contacts = remember { OnlineBackend.loadAllDeviceContacts(context) }
    // Phone numbers of ticked contacts; the phone is the identity, so contacts sharing a number
    // tick and untick together.
    var selected by remember { mutableStateOf(setOf<String>()) }
    // Seeded from grade only on first composition; a later grade change leaves the title as it is.
    var gradeTitle by remember { mutableStateOf("گروه دوستانه $grade") }
    // A blank title falls back to the default name, and the button stays disabled and gray until a
    // contact is ticked.
    GlassCard(Modifier, 20.dp, content = {
        Text("گروه‌های دوستانه مدرسه", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.ExtraBold)
        Text("گروهی با موضوع خاص تشکیل دهید و دوستان یا مخاطبین همکلاس خود را به آن دعوت کنید. کوییز امتحانی مخصوص همان گروه ساخته می‌شود.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
        Text("عنوان گروه", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        GlassTextField(gradeTitle, { gradeTitle = it }, modifier = Modifier.fillMaxWidth(), label = "نام گروه دوستانه...")
        Spacer(Modifier.height(6.dp))
        Button(onClick = {
            val participants = contacts.filter { it.phone in selected }.map { it.phone }.toMutableList().also { it.add(0, Store.getSession(context)?.phone.orEmpty()) }
            val gt = gradeTitle.ifBlank { "گروه دوستانه $grade" }
            // A local school room ("school_" id): it is kept on this device only.
            val room = OnlineRoom("school_" + UUID.randomUUID().toString(), gt, "GROUP", "", memberCount = participants.size)
            Store.saveOnlineRoom(context, room)
            selected = emptySet(); onOpenCreatedGroup(room)
        }, enabled = selected.isNotEmpty(), modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(
            containerColor = if (selected.isNotEmpty()) Color(0xFF333333) else Color.Gray), shape = RoundedCornerShape(14.dp)) {
            // Counts only ticked contacts, while the saved memberCount also includes the user's
            // own phone (empty if there is no session), so 3 ticked gives 4.
            Text("ایجاد گروه (${selected.size} نفر همراه شما)", color = Color.White, modifier = Modifier.padding(vertical = 8.dp))
        }
    })
    Spacer(Modifier.height(10.dp))
    Text("انتخاب از مخاطبین گوشی (${contacts.size} مخاطب):", color = palette.textPrimary, style = MaterialTheme.typography.labelLarge)
    Spacer(Modifier.height(6.dp))
    // Every contact is composed at once inside this single lazy item, so the list is not
    // virtualised.
    contacts.forEach { c ->
        val checked = selected.contains(c.phone)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable { selected = if (checked) selected - c.phone else selected + c.phone }
                .padding(horizontal = 6.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Row click and checkbox both use the checked value read at composition, so either one
            // flips the same phone in or out.
            Checkbox(checked = checked, onCheckedChange = { selected = if (checked) selected - c.phone else selected + c.phone })
            LiquidAvatar(c.name, size = 36.dp)
            Spacer(Modifier.width(10.dp))
            Column {
                Text(c.name, color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
                // Contacts with a registered public id show it as a handle; the rest show the raw
                // phone.
                Text(c.registeredPublicId?.let { "عضو الو • @$it" } ?: c.phone, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
