/*
 * Marks the user online by PATCHing their profile row with is_online true and the current UTC time
 * as last_seen, after ensureOnlineSession supplies a usable session. The Result carries whatever
 * executeAuthenticated returns.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.sendPresenceHeartbeat(context: Context, session: UserSession): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) { runCatching {
        val validSession = OnlineBackend.ensureOnlineSession(context, session)
        val body = JSONObject().apply {
            put("is_online", true)
            put("last_seen", OnlineBackend.utcIso(System.currentTimeMillis()))
        }
        // The uid is URL-encoded because it sits inside the query-string filter.
        val encodedUid = URLEncoder.encode(validSession.supabaseUid, "UTF-8")
        OnlineBackend.executeAuthenticated(context, validSession, OnlineBackend.request("/rest/v1/profiles?user_id=eq.$encodedUid", validSession.accessToken, "PATCH", body, "return=minimal"))
    }
}
