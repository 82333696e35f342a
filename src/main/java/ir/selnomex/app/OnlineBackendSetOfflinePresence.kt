/*
 * Marks the user offline with the same profile PATCH as the heartbeat but with is_online false. It
 * skips ensureOnlineSession and uses the stored or given session as is.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import kotlin.text.isBlank
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.setOfflinePresence(context: Context, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
        // Prefer the stored session when it still has an access token.
        val freshSession = Store.getSession(context)?.takeIf { it.accessToken.isNotBlank() } ?: session
        // Without a token or uid no request is made, and the call still succeeds.
        if (freshSession.accessToken.isBlank() || freshSession.supabaseUid.isBlank()) return@runCatching
        val body = JSONObject().apply {
            put("is_online", false)
            put("last_seen", OnlineBackend.utcIso(System.currentTimeMillis()))
        }
        val encodedUid = URLEncoder.encode(freshSession.supabaseUid, "UTF-8")
        OnlineBackend.executeAuthenticated(context, freshSession, OnlineBackend.request("/rest/v1/profiles?user_id=eq.$encodedUid", freshSession.accessToken, "PATCH", body, "return=minimal"))
        // The executeAuthenticated result is dropped, so success carries only Unit.
        Unit
    }
}
