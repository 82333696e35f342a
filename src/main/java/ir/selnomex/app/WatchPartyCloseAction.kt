/*
 * Suspend action that asks OnlineBackend to close the watch party of this room, using its id with
 * the given context and session.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class WatchPartyCloseAction(
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        OnlineBackend.closeWatchPartyOnline(context, session, room.id)
    }
}
