/*
 * Runs a global ID search for the trimmed current query and opens the room it finds. The searching
 * flag is raised before the coroutine starts and lowered in both outcomes, so a progress indicator
 * bound to it covers the whole request.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NewMessageSearchAction(
    private val scope: CoroutineScope,
    private val searchingId: MutableState<Boolean>,
    private val context: Context,
    private val session: UserSession,
    private val query: MutableState<String>,
    private val onSessionUpdated: (UserSession) -> Unit,
    private val onOpenRoom: (OnlineRoom) -> Unit
) : () -> Unit {
            override fun invoke() {
                searchingId.value = true
                scope.launch {
                    OnlineBackend.searchGlobalId(context, query.value.trim(), session)
                        .onSuccess { room ->
                            Store.saveOnlineRoom(context, room)
                            // The session is re-read from Store instead of being reused, and the
                            // callback is skipped when Store returns null.
                            Store.getSession(context)?.let(onSessionUpdated)
                            searchingId.value = false
                            onOpenRoom(room)
                        }
                        .onFailure {
                            searchingId.value = false
                            // Falls back to a fixed text when the error carries no message.
                            Toast.makeText(context, it.message ?: "کاربر یافت نشد", Toast.LENGTH_SHORT).show()
                        }
                }
            }
        }
