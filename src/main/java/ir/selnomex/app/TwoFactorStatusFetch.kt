/*
 * Calls the get_my_two_factor_status RPC for the signed-in user and returns whether two-factor is
 * enabled, together with the secret hash. Any exception, including a failed session refresh,
 * yields false paired with an empty string.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchTwoFactorStatusOnline(context: Context, session: UserSession): Pair<Boolean, String> = withContext(Dispatchers.IO) {
    runCatching {
        val currentSession = OnlineBackend.ensureOnlineSession(context, session)
        val (response) = OnlineBackend.executeAuthenticated(
            context,
            currentSession,
            OnlineBackend.request("/rest/v1/rpc/get_my_two_factor_status", currentSession.accessToken, "POST", JSONObject())
        )
        // An empty array means no status row, so it is treated as disabled.
        val item = JSONArray(response).optJSONObject(0)
            ?: return@runCatching false to ""
        // Enabled is reported as true only when a non-blank secret_hash also comes back.
        val enabled = item.optBoolean("enabled", false)
        val secret = item.optString("secret_hash", "")
        (enabled && secret.isNotBlank()) to secret
    }.getOrDefault(false to "")
}
