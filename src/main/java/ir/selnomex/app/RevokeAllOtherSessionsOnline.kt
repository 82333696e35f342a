/*
 * Signs out every other device: the server RPC revokes all sessions except this device's id, the
 * auth logout for other scopes is then attempted, and local records of other sessions are cleared
 * last.
 */
package ir.selnomex.app

import android.content.Context
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.revokeAllOtherSessionsOnline(context: Context, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    val currentSession = OnlineBackend.ensureOnlineSession(context, session)
    val currentRemoteSessionId = Store.getOrCreateDeviceSessionId(context)
    val body = JSONObject().put("p_current_session_id", currentRemoteSessionId)
    OnlineBackend.executeAuthenticated(context, currentSession, OnlineBackend.request("/rest/v1/rpc/revoke_other_sessions", currentSession.accessToken, "POST", body))
    // Logout failures are swallowed by this inner runCatching, whereas an RPC failure above aborts
    // before the local cleanup.
    runCatching {
        val request = Request.Builder()
            .url("${OnlineBackend.baseUrl()}/auth/v1/logout?scope=others")
            .addHeader("apikey", OnlineBackend.apiKey())
            .addHeader("Authorization", "Bearer ${currentSession.accessToken}")
            .post("{}".toRequestBody(OnlineBackend.jsonType))
            .build()
        OnlineBackend.execute(request)
    }
    Store.terminateOtherSessions(context)
}
}
