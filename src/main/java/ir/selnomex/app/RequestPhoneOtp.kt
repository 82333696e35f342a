/*
 * Asks the auth endpoint to send an SMS code, refusing banned numbers first and converting the
 * local number to international form; it needs only the API key, no session.
 */
package ir.selnomex.app

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.requestPhoneOtp(phone: String): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    OnlineBackend.checkIdentityBannedOnline(phone, "")?.let { error(it.toString()) }
    val normalized = Directory.normalizePhone(phone)
    require(normalized.length >= 10) { "شماره موبایل معتبر وارد کنید." }
    // Example: 09121234567 becomes +989121234567, while a number already starting with 98 just
    // gains a plus.
    val international = if (normalized.startsWith("0")) "+98${normalized.substring(1)}" else "+$normalized"
    val body = JSONObject().put("phone", international)
    val request = Request.Builder()
        .url("${OnlineBackend.baseUrl()}/auth/v1/otp")
        .addHeader("apikey", OnlineBackend.apiKey())
        .addHeader("Content-Type", "application/json")
        .post(body.toString().toRequestBody(OnlineBackend.jsonType))
        .build()
    OnlineBackend.execute(request)
    Unit
}
}
