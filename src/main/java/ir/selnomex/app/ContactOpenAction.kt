/*
 * Builds the click handler for a contact row. Contacts with a registered public ID open a chat in
 * a coroutine; others get a short toast naming them.
 */
package ir.selnomex.app

import android.widget.Toast
import kotlinx.coroutines.launch

fun openContactAction(item: PhoneContactItem, scope: kotlinx.coroutines.CoroutineScope, context: android.content.Context, session: UserSession, onOpenRoom: (OnlineRoom) -> Unit): () -> Unit {
        return {
            // This null check is what lets openRoomAction safely assert registeredPublicId
            // non-null.
            if (item.registeredPublicId != null) {
                scope.launch { openRoomAction(context, item, session, onOpenRoom)() }
            } else {
                Toast.makeText(context, "${item.name} هنوز عضو الو نیست؛ می‌توانید دعوتش کنید.", Toast.LENGTH_SHORT).show()
            }
        }
    }
