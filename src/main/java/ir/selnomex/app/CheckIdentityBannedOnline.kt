/*
 * Asks a server RPC whether a phone or email is banned, sending only SHA-256 hashes with a
 * different prefix for each kind. Returns the server's ban reason, or null when the identity is
 * not banned.
 */
package ir.selnomex.app

import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.checkIdentityBannedOnline(phone: String, email: String): String? = withContext(Dispatchers.IO) {
    // Any network or JSON failure also yields null, so callers cannot tell an error apart from
    // "not banned".
    runCatching {
        val p = Directory.normalizePhone(phone)
        val phoneHash = if (p.isNotBlank()) Crypto.sha256("BAN_PHONE::$p") else ""
        val emailHash = if (email.isNotBlank()) Crypto.sha256("BAN_EMAIL::${email.trim().lowercase()}") else ""
        // With neither a phone nor an email there is nothing to check, so no request is made.
        if (phoneHash.isBlank() && emailHash.isBlank()) return@runCatching null
        val payload = JSONObject()
            .put("p_phone_hash", phoneHash)
            .put("p_email_hash", emailHash)
        val req = OnlineBackend.request("/rest/v1/rpc/check_identity_banned", null, "POST", payload)
        val raw = OnlineBackend.execute(req)
        val arr = JSONArray(raw)
        if (arr.length() <= 0) return@runCatching null
        val first = arr.getJSONObject(0)
        if (first.optBoolean("is_banned", false)) {
            // A blank reason is replaced by a fixed fallback message.
            first.optString("reason").ifBlank { "این شماره یا ایمیل در سرور مسدود شده است." }
        } else null
    }.getOrNull()
}
