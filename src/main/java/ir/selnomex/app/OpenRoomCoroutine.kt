/*
 * Returns a suspend action that looks up the contact's public ID, then stores and opens the found
 * room, or shows a toast on failure.
 */
package ir.selnomex.app

import android.widget.Toast

fun openRoomAction(context: android.content.Context, item: PhoneContactItem, session: UserSession, onOpenRoom: (OnlineRoom) -> Unit): suspend () -> Unit {
        return {
            // Requires registeredPublicId to be non-null, which openContactAction checks first.
            val result = OnlineBackend.searchGlobalId(context, item.registeredPublicId!!, session)
            result.onSuccess { room ->
                Store.saveOnlineRoom(context, room)
                onOpenRoom(room)
            }
            result.onFailure { e ->
                Toast.makeText(context, e.message ?: "خطا در باز کردن گفتگو", Toast.LENGTH_SHORT).show()
            }
        }
    }
