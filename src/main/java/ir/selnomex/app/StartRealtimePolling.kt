/*
 * Callback that launches one poll for incoming messages in the given coroutine scope. It passes
 * the session and the id of the currently open room.
 */
package ir.selnomex.app

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class StartRealtimePolling(
        private val scope: CoroutineScope,
        private val context: Context,
        private val session: UserSession,
        private val currentOpenRoomIdRef: androidx.compose.runtime.State<String>
    ) : () -> Unit {
        override fun invoke() {
            scope.launch {
                // The room id is read when the coroutine body runs, not when the callback was
                // built, so it reflects the latest open room.
                OnlineBackend.pollIncomingMessagesAndNotify(context, session, currentOpenRoomIdRef.value)
            }
        }
    }
