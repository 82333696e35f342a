/*
 * Wraps a server update of a room's auto-delete seconds as a suspend block over a CoroutineScope.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class AutoDeleteUpdate(
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val nextSec: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Ignores the scope and sends only the room id and nextSec.
        OnlineBackend.updateRoomAutoDeleteOnline(context, session, room.id, nextSec)
    }
}
