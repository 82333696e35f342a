/*
 * Marks a single remote session as revoked by PATCHing its is_revoked flag rather than deleting
 * the row, after refreshing the caller's session.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.revokeSessionOnline(context: Context, session: UserSession, targetSessionId: String): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    val currentSession = OnlineBackend.ensureOnlineSession(context, session)
    val body = JSONObject().put("is_revoked", true)
    // The id is URL-encoded so characters such as & cannot alter the id=eq filter.
    val filter = "/rest/v1/user_sessions?id=eq.${URLEncoder.encode(targetSessionId, "UTF-8")}"
    OnlineBackend.executeAuthenticated(context, currentSession, OnlineBackend.request(filter, currentSession.accessToken, "PATCH", body, "return=minimal"))
    Unit
}
}
