/*
 * Publishes the current watch-party playback state for a room to the online backend and hands back
 * the matching local state object. It first resolves an authenticated online session, builds a
 * JSON row from it and the playback values, then sends it as a REST upsert keyed on room_id. Any
 * exception along the way, including from the request, becomes a failed Result instead of being
 * thrown.
 */
package ir.selnomex.app

import android.content.Context

import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.upsertWatchPartyOnline(
    context: Context,
    session: UserSession,
    roomId: String,
    videoUrl: String,
    videoTitle: String,
    isPlaying: Boolean,
    positionMs: Long
): Result<WatchPartyState> = withContext(Dispatchers.IO) {
    // runCatching turns every thrown exception into Result.failure, so callers must inspect the
    // Result rather than catch.
    runCatching {
        val authSession = ensureOnlineSession(context, session)
        val updatedAt = System.currentTimeMillis()
        val payload = JSONObject().apply {
            put("room_id", roomId)
            put("host_id", authSession.supabaseUid)
            put("host_public_id", authSession.publicId)
            put("video_url", videoUrl)
            put("video_title", videoTitle)
            put("is_playing", isPlaying)
            // Negative positions are clamped, so a position of -500 is stored as 0.
            put("position_ms", positionMs.coerceAtLeast(0L))
            put("updated_at", utcIso(updatedAt))
        }
        // The on_conflict=room_id query and merge-duplicates preference make this a PostgREST
        // upsert: an existing row for the room is updated in place instead of failing, and
        // return=minimal asks for no response body.
        executeAuthenticated(
            context,
            authSession,
            request(
                "/rest/v1/watch_parties?on_conflict=room_id",
                authSession.accessToken,
                "POST",
                payload,
                "resolution=merge-duplicates,return=minimal"
            )
        )
        // Reuses the updatedAt timestamp sent to the server, so the local state and the stored row
        // carry the same time.
        WatchPartyState(roomId, authSession.publicId, videoUrl, videoTitle, isPlaying, positionMs, updatedAt)
    }
}
