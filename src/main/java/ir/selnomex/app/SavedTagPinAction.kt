/*
 * A click handler that unpins the room's message. It updates the shared room state at once and
 * does not wait for the server call.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Clears the pin locally, then sends the unpin to the server.
internal class SavedTagPinAction(
    private val scope: CoroutineScope,
    private val currentRoom: MutableState<OnlineRoom>,
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
) : Function0<Unit> {
    override operator fun invoke() {
        // Read before the copy below resets it, so the server gets the previous flag; if the
        // message was pinned for both, true is sent.
        val pinnedForBoth: Boolean = currentRoom.value.pinnedForBoth
        currentRoom.value = currentRoom.value.copy(
            pinnedMessageText = "",
            pinnedForBoth = false,
        )
        scope.launch {
            // Uses room.id from the constructor rather than currentRoom, and an empty text.
            OnlineBackend.updateRoomPinOnline(context, session, room.id, "", pinnedForBoth)
        }
    }
}
