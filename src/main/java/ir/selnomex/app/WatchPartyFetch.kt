/*
 * Reads the single watch party row for a room and builds a WatchPartyState from it. It returns
 * null for skipped room kinds, for no row, for a blank video URL, and for any exception thrown on
 * the way.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchWatchPartyOnline(context: Context, session: UserSession, roomId: String): WatchPartyState? = withContext(Dispatchers.IO) {
    // Unlike the room metadata fetch, bot rooms are skipped here as well.
    if (roomId == "SAVED_MESSAGES_LOCAL" || roomId.startsWith("secret_") || roomId.startsWith("school_") || roomId.startsWith("bot_")) return@withContext null
    runCatching {
        val currentSession = OnlineBackend.ensureOnlineSession(context, session)
        // Encoding keeps room ids with reserved characters from altering the eq filter in the
        // query string.
        val encodedRoom = URLEncoder.encode(roomId, "UTF-8")
        val (response) = OnlineBackend.executeAuthenticated(
            context,
            currentSession,
            OnlineBackend.request("/rest/v1/watch_parties?room_id=eq.$encodedRoom&limit=1", currentSession.accessToken)
        )
        val item = JSONArray(response).optJSONObject(0) ?: return@runCatching null
        val videoUrl = item.optString("video_url", "")
        // A row without a video cannot be played, so it is reported the same as having no party.
        if (videoUrl.isBlank()) return@runCatching null
        // Missing fields default to no host, a fixed title, paused at position 0; updated_at is
        // converted by parseUtcIso.
        WatchPartyState(
            roomId,
            item.optString("host_public_id", ""),
            videoUrl,
            item.optString("video_title", "ویدئوی هم‌زمان"),
            item.optBoolean("is_playing", false),
            item.optLong("position_ms", 0L),
            OnlineBackend.parseUtcIso(item.optString("updated_at", ""))
        )
    }.getOrNull()
}
