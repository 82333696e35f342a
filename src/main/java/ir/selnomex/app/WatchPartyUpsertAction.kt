/*
 * Suspend action that sends this room's watch party video URL, title, playing flag and the pos
 * value to OnlineBackend's upsert call, keyed by the room id.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class WatchPartyUpsertAction(
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
    private val wp: WatchPartyState,
    private val pos: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        OnlineBackend.upsertWatchPartyOnline(context, session, room.id, wp.videoUrl, wp.videoTitle, wp.isPlaying, pos)
    }
}
