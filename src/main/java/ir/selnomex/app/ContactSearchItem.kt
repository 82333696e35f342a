/*
 * Renders one lazy list item that holds the contact search controls: a text field bound to newId,
 * a button that runs SubmitGlobalSearch, and a second text field bound to contactFilter whose
 * label embeds allContacts.size. Both fields write back through small setter objects, so typing
 * updates the MutableState values that the next recomposition reads. While searching is true, the
 * button is disabled and shows its in-progress text instead of its normal label.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class ContactSearchItem(
    private val allContacts: List<PhoneContactItem>,
    private val newId: MutableState<String>,
    private val searching: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val showContactsSheet: MutableState<Boolean>,
    private val contactFilter: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        GlassTextField(
            value = newId.value,
            onValueChange = remember { UpdateNewId(newId) },
            label = "آیدی عمومی کاربر یا کانال (مثلاً IDPublic1)",
            leadingIcon = Icons.Default.AlternateEmail,
        )
        Spacer(Modifier.height(8.dp))
        LiquidButton(
            text = if (searching.value) "در حال جستجو..." else "شروع گفتگو با آیدی",
            onClick = SubmitGlobalSearch(
                scope,
                newId,
                searching,
                context,
                session,
                onSessionUpdated,
                onOpenRoom,
                rooms,
                showContactsSheet,
            ),
            modifier = Modifier.fillMaxWidth(),
            enabled = !searching.value,
        )
        Spacer(Modifier.height(8.dp))
        GlassTextField(
            value = contactFilter.value,
            onValueChange = remember { ContactFilterSetter(contactFilter) },
            label = "جستجو در تمام مخاطبین (${allContacts.size})...",
            leadingIcon = Icons.Default.Search,
        )
    }
}
