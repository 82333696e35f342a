/*
 * Wraps a server upsert of a room's watch party as a suspend block over a CoroutineScope.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class WatchPartyUpdate(
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val watchParty: WatchPartyState,
    private val nextPlay: Boolean,
    private val pos: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Ignores the scope; the video URL and title come from watchParty, and the play flag and
        // position come from the constructor.
        OnlineBackend.upsertWatchPartyOnline(context, session, room.id,
            watchParty.videoUrl, watchParty.videoTitle, nextPlay, pos)
    }
}
