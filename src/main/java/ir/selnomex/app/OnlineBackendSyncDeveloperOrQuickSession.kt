/*
 * Gives a developer or quick session a server identity, after an online ban check, and returns the
 * Result of upsertProfile. A session that already has both an access token and a uid skips
 * authentication. Otherwise a phone key, an email and a password are derived, and the code tries
 * sign-in, then sign-up, then one more sign-in. The refreshed session is then saved and its
 * profile upserted.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.syncDeveloperOrQuickSession(context: Context, session: UserSession): Result<UserSession> = withContext(Dispatchers.IO) { runCatching {
    val ban = checkIdentityBannedOnline(session.phone, session.email)
    if (ban != null) throw IllegalStateException(ban)
    // When both the token and the uid are present, no auth request is made at all.
    if (session.accessToken.isNotBlank() && session.supabaseUid.isNotBlank()) return@runCatching upsertProfile(context, session)

    // If the phone normalizes to blank, the key comes from the letters and digits of publicId,
    // lowercased; for example, "A-12" gives "a12". An id with none of these gives "user".
    val localPhone = Directory.normalizePhone(session.phone).ifBlank { session.publicId.filter { it.isLetterOrDigit() }.lowercase().ifBlank { "user" } }
    // An existing email is kept only if it contains @; otherwise a synthetic address is built from
    // the phone key.
    val email = session.email.takeIf { it.contains("@") } ?: "u_${localPhone}@users.example"
    // Password is derived deterministically so the same account can be signed into again later
    val password = "BmZ#" + Crypto.sha256("<AUTH_SALT>:$localPhone").take(20)
    // Both sign-in attempts reuse this body.
    val loginBody = JSONObject().put("email", email).put("password", password)

    fun signIn(): JSONObject {
        val request = Request.Builder()
            .url(baseUrl() + "/auth/v1/token?grant_type=password")
            .addHeader("apikey", apiKey())
            .addHeader("Content-Type", "application/json")
            .post(loginBody.toString().toRequestBody(jsonType))
            .build()
        return JSONObject(execute(request))
    }

    // Sign in first; if that fails, sign up and, when no token comes back, try signing in once more
    var json = runCatching { signIn() }.getOrElse {
        // The display name falls back to publicId when both name parts are blank.
        val signUpBody = JSONObject().put("email", email).put("password", password)
            .put("data", JSONObject().put("display_name", "${session.firstName} ${session.lastName}".trim().ifBlank { session.publicId }).put("phone_local", localPhone))
        val signUpRequest = Request.Builder()
            .url(baseUrl() + "/auth/v1/signup")
            .addHeader("apikey", apiKey())
            .addHeader("Content-Type", "application/json")
            .post(signUpBody.toString().toRequestBody(jsonType))
            .build()
        // A failed sign-up is not caught here, so it ends the whole call as a failure.
        val signUpJson = JSONObject(execute(signUpRequest))
        // If the retried sign-in also fails, the sign-up response is kept, and the checks below
        // then report what it lacks.
        if (signUpJson.optString("access_token").isNotBlank()) signUpJson else runCatching { signIn() }.getOrDefault(signUpJson)
    }
    val user = json.optJSONObject("user") ?: throw IllegalStateException("احراز هویت انجام نشد؛ در پنل Supabase گزینه Confirm Email را خاموش کنید.")
    val token = json.optString("access_token")
    if (token.isBlank()) throw IllegalStateException("توکن دریافت نشد؛ در Supabase بخش Auth > Email گزینه Confirm Email را غیرفعال کنید.")
    // copy keeps every other field, and the email may be the synthetic address rather than the
    // user's own.
    val updated = session.copy(email = email, accessToken = token, supabaseUid = user.getString("id"), refreshToken = json.optString("refresh_token"))
    Store.saveSession(context, updated)
    upsertProfile(context, updated)
}
}
