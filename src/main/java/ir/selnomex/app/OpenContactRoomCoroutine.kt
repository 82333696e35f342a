/*
 * Looks up the contact's public id with OnlineBackend.searchGlobalId. On success it saves the
 * room, reloads rooms from Store, closes the contacts sheet and opens the room. On failure it
 * toasts the error message, or a fallback text when that message is null.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class OpenContactRoomCoroutine(
    private val context: Context,
    private val item: PhoneContactItem,
    private val session: UserSession,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val showContactsSheet: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The !! throws when registeredPublicId is null, so this must only run for contacts that
        // have one.
        item.registeredPublicId!!.let { publicId ->
            OnlineBackend.searchGlobalId(context, publicId, session).onSuccess { room ->
                Store.saveOnlineRoom(context, room)
                rooms.value = Store.getOnlineRooms(context)
                showContactsSheet.value = false
                onOpenRoom(room)
            }.onFailure { error ->
                Toast.makeText(context, error.message ?: "کاربر یافت نشد", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
