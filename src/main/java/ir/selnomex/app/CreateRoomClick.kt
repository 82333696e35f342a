package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CreateRoomClick(
    private val scope: CoroutineScope,
    private val title: MutableState<String>,
    private val creating: MutableState<Boolean>,
    private val context: Context,
    private val session: UserSession,
    private val kind: String,
    private val handle: MutableState<String>,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val topicsOn: MutableState<Boolean>,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val showCreateDialog: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only titles return early, so the creating flag never turns on.
        if (title.value.isBlank()) return
        creating.value = true
        scope.launch {
            // The last argument is true only for the "SECRET" kind.
            val result = OnlineBackend.createRoom(
                context, session, title.value, handle.value, kind,
                kind == "SECRET"
            )
            result.onSuccess { room ->
                // Carry the topics switch over to the created room.
                val withTopics = room.copy(topicsEnabled = topicsOn.value)
                Store.saveOnlineRoom(context, withTopics)
                // Reread from Store so the list shows the saved copy with topicsOn applied.
                rooms.value = Store.getOnlineRooms(context)
                Store.getSession(context)?.let { onSessionUpdated(it) }
                // The dialog is closed before the new room is opened.
                showCreateDialog.value = null
                onOpenRoom(withTopics)
            }.onFailure {
                Toast.makeText(context, it.message ?: "ایجاد ناموفق بود", Toast.LENGTH_LONG).show()
            }
            // Runs after either branch, so the flag clears on success and on failure.
            creating.value = false
        }
    }
}
