/*
 * Fills the home screen's lazy column: a create-actions item comes first, then a contact search
 * item, then an optional group of registered contacts and an optional group of other contacts.
 * Each group has a header and one picker row per contact. The constructor captures the state
 * holders and callbacks, and invoke passes them into each item, so the sheet, dialog, search and
 * rooms state is shared with whoever created the instance. Items are added in a fixed order, and
 * the column shows them in that order.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class TelegramHomeScreenLazyColumnContent(
    private val registeredContacts: List<PhoneContactItem>,
    private val otherContacts: List<PhoneContactItem>,
    private val onOpenBotCreator: () -> Unit,
    private val palette: GlassPalette,
    private val showContactsSheet: MutableState<Boolean>,
    private val showCreateDialog: MutableState<String?>,
    private val allContacts: List<PhoneContactItem>,
    private val newId: MutableState<String>,
    private val searching: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val contactFilter: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Each item builds its content object and calls it with the item scope as the receiver.
        lazyColumn.item {
            CreateActionsItem(
                onOpenBotCreator = onOpenBotCreator,
                palette = palette,
                showContactsSheetState = showContactsSheet,
                showCreateDialogState = showCreateDialog
            ).invoke(this)
        }
        // The search item gets allContacts and the same session, room and sheet state that the
        // contact rows use.
        lazyColumn.item {
            ContactSearchItem(
                allContacts = allContacts,
                newId = newId,
                searching = searching,
                scope = scope,
                context = context,
                session = session,
                onSessionUpdated = onSessionUpdated,
                onOpenRoom = onOpenRoom,
                rooms = rooms,
                showContactsSheet = showContactsSheet,
                contactFilter = contactFilter
            ).invoke(this)
        }
        // A group is skipped, header included, when its list is empty, so a header never appears
        // without rows.
        if (registeredContacts.isNotEmpty()) {
            lazyColumn.item {
                RegisteredContactsHeader(registeredContacts = registeredContacts, palette = palette).invoke(this)
            }
            // Each registered contact gets its own OpenContactRoomLauncher bound to that item,
            // with the shared scope, session, rooms and sheet state.
            lazyColumn.items(registeredContacts) { item ->
                ContactPickerRow(
                    item = item,
                    palette = palette,
                    onClick = OpenContactRoomLauncher(
                        scope = scope,
                        context = context,
                        item = item,
                        session = session,
                        onOpenRoom = onOpenRoom,
                        rooms = rooms,
                        showContactsSheet = showContactsSheet
                    )
                )
            }
        }
        // Rows in this group do not select a contact. They only run NotRegisteredToast with the
        // context.
        if (otherContacts.isNotEmpty()) {
            lazyColumn.item {
                OtherContactsHeader(otherContacts = otherContacts, palette = palette).invoke(this)
            }
            lazyColumn.items(otherContacts) { item ->
                ContactPickerRow(
                    item = item,
                    palette = palette,
                    onClick = NotRegisteredToast(context)
                )
            }
        }
    }
}
