/*
 * Refreshes the session and deletes the room's watch_parties row through an eq filter. The Result
 * holds whatever executeAuthenticated returns, or its exception.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.closeWatchPartyOnline(context: Context, session: UserSession, roomId: String): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) {
    runCatching {
        val ensured = OnlineBackend.ensureOnlineSession(context, session)
        // The room ID is URL-encoded so special characters cannot break the filter query.
        val deleteReq = OnlineBackend.request(
            "/rest/v1/watch_parties?room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
            ensured.accessToken,
            "DELETE",
            null,
            "return=minimal"
        )
        OnlineBackend.executeAuthenticated(context, ensured, deleteReq)
    }
}
