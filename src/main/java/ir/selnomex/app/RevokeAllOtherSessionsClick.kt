/*
 * Builds a click handler that, each time it runs, launches a coroutine in the given scope to
 * revoke all other sessions.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun revokeAllOtherSessionsClick(
    scope: CoroutineScope,
    context: Context,
    session: UserSession,
    sessions: MutableState<List<ActiveSessionItem>>
): () -> Unit = {
    scope.launch {
        revokeAllOtherSessions(context, session, sessions)
    }
}
