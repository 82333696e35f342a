/*
 * Runs a global search for the typed query, launched on the given coroutine scope. It shows a
 * progress note, then asks the backend for a matching room. On success it saves the room, reloads
 * the room list and session, clears and collapses the search UI, and opens the room. On failure it
 * shows the error message.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchSubmitAction(
    private val scope: CoroutineScope,
    private val searchQuery: MutableState<String>,
    private val context: Context,
    private val session: UserSession,
    private val searchNote: MutableState<String>,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val rooms: MutableState<List<OnlineRoom>>,
    private val searchExpanded: MutableState<Boolean>
) : () -> Unit {
        override fun invoke() {
                // Blank or whitespace-only queries return at once, so no coroutine or request is
                // started.
                if (searchQuery.value.isNotBlank()) {
                    scope.launch {
                        searchNote.value = "در حال جستجوی سراسری در سرور..."
                        val result = OnlineBackend.searchGlobalId(context, searchQuery.value, session)
                        result.onSuccess { searched ->
                            Store.saveOnlineRoom(context, searched)
                            rooms.value = Store.getOnlineRooms(context)
                            Store.getSession(context)?.let { onSessionUpdated(it) }
                            searchQuery.value = ""
                            searchNote.value = ""
                            searchExpanded.value = false
                            onOpenRoom(searched)
                        }
                        // Falls back to a fixed not-found note when the exception carries no
                        // message.
                        result.onFailure { e ->
                            searchNote.value = e.message ?: "پیدا نشد"
                        }
                    }
                }
        }
}
