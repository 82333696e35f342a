package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Submit global online ID search
private class SubmitGlobalSearch(
    private val scope: CoroutineScope,
    private val newIdState: MutableState<String>,
    private val searchingState: MutableState<Boolean>,
    private val context: Context,
    private val session: UserSession,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit,
    private val roomsState: MutableState<List<OnlineRoom>>,
    private val showContactsSheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only input returns early, so searchingState is never set.
        val searchValue = newIdState.value.trim()
        if (searchValue.isBlank()) return
        // Set before launching so the searching state shows at once.
        searchingState.value = true
        scope.launch {
            OnlineBackend.searchGlobalId(context, searchValue, session)
                .onSuccess { room ->
                    Store.saveOnlineRoom(context, room)
                    roomsState.value = Store.getOnlineRooms(context)
                    // The session is read back from Store after a hit. If none is stored,
                    // onSessionUpdated is not called.
                    Store.getSession(context)?.let(onSessionUpdated)
                    showContactsSheetState.value = false
                    onOpenRoom(room)
                }
                .onFailure {
                    Toast.makeText(
                        context,
                        it.message ?: "پیدا نشد",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            // Runs after either branch, so the flag clears on success and on failure.
            searchingState.value = false
        }
    }
}
