/*
 * Sends a hash of the password to the server's two-factor RPC, then copies that hash into the
 * local privacy config, on the IO dispatcher, returning any thrown error as a failed Result.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun OnlineBackend.saveTwoFactorToServer(
    context: Context,
    session: UserSession,
    rawPassword: String
): Result<Unit> = withContext(Dispatchers.IO) {
    runCatching {
        val authSession = OnlineBackend.ensureOnlineSession(context, session)
        // Blank input skips hashing; other input is trimmed first.
        val hash = if (rawPassword.isBlank()) {
            ""
        } else {
            Crypto.hashSecret(rawPassword.trim())
        }
        val body = JSONObject().apply { put("p_hash", hash) }
        OnlineBackend.executeAuthenticated(
            context,
            authSession,
            OnlineBackend.request("/rest/v1/rpc/set_two_factor_secret", authSession.accessToken, "POST", body)
        )
        // Reached only if the server call didn't throw.
        val current = Store.loadPrivacyConfig(context)
        Store.savePrivacyConfig(context, current.copy(twoFactorCode = hash))
    }
}
