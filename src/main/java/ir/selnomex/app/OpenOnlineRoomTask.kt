/*
 * Searches the backend for a public id; a found room is saved through Store and then passed to
 * onPickRoom, while a failure shows a short Toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

internal class OpenOnlineRoomTask(
    private val context: Context,
    private val pid: String,
    private val session: UserSession,
    private val onPickRoom: (OnlineRoom) -> Unit
) {
    suspend fun openRoom() {
        val result = OnlineBackend.searchGlobalId(context, pid, session)
        result.onSuccess { room ->
            Store.saveOnlineRoom(context, room)
            onPickRoom(room)
        }
        // Only a failed Result reaches here; the Persian text is the fallback when the error has
        // no message.
        result.exceptionOrNull()?.let { e ->
            Toast.makeText(context, e.message ?: "خطا در باز کردن گفتگو", Toast.LENGTH_SHORT).show()
        }
    }
}
