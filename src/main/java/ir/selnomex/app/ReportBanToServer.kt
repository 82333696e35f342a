/*
 * Hashes the user's phone and email locally, refreshes the session, and sends both hashes with the
 * reason to the report_ban_self RPC; any failure is captured in the Result.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.reportBanToServer(context: Context, session: UserSession, reason: String): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) { runCatching {
    // Distinct prefixes keep phone and email hashes apart; blank values are sent as empty strings,
    // not hashed.
    val phoneHash = Directory.normalizePhone(session.phone).takeIf { it.isNotBlank() }?.let { Crypto.sha256("BAN_PHONE::$it") }.orEmpty()
    val emailHash = session.email.takeIf { it.isNotBlank() }?.let { Crypto.sha256("BAN_EMAIL::${it.trim().lowercase()}") }.orEmpty()
    val currentSession = OnlineBackend.ensureOnlineSession(context, session)
    val body = JSONObject().put("p_phone_hash", phoneHash).put("p_email_hash", emailHash).put("p_reason", reason)
    OnlineBackend.executeAuthenticated(context, currentSession, OnlineBackend.request("/rest/v1/rpc/report_ban_self", currentSession.accessToken, "POST", body))
}
}
