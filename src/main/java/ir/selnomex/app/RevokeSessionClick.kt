/*
 * Builds a private click handler for one session row; running it launches a coroutine in the scope
 * that revokes that item.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun revokeSessionClick(
    scope: CoroutineScope,
    context: Context,
    session: UserSession,
    item: ActiveSessionItem,
    sessions: MutableState<List<ActiveSessionItem>>
): () -> Unit = {
    scope.launch {
        revokeSession(context, session, item, sessions)
    }
}
