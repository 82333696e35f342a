/*
 * Verifies an SMS one-time code for a phone number and turns a successful verification into a
 * stored user session. Ban checks run first, locally and then online, and either one aborts the
 * attempt. The normalized phone is converted to international form and sent with the code to the
 * Supabase auth verify endpoint. The returned user and tokens, together with an allocated public
 * id, form a UserSession. That session is saved locally before the profile is upserted online, and
 * everything runs on the IO dispatcher inside runCatching.
 */
package ir.selnomex.app

import android.content.Context

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.verifyPhoneOtp(context: Context, phone: String, code: String, firstName: String, lastName: String, desiredPublicId: String): Result<UserSession> = withContext(Dispatchers.IO) { runCatching {
    // A non-null ban message is thrown through error() and captured by runCatching, so a banned
    // phone never reaches the network verify call.
    Store.isPhoneOrEmailBanned(context, phone, "")?.let { error(it) }
    OnlineBackend.checkIdentityBannedOnline(phone, "")?.let { error(it) }
    val phone = Directory.normalizePhone(phone)
    // Convert to international format.
    val fullPhone = if (phone.startsWith("0")) "+98" + phone.substring(1) else "+" + phone
    val payload = JSONObject()
        .put("phone", fullPhone)
        .put("token", code.trim())
        .put("type", "sms")
    val response = Request.Builder().url(OnlineBackend.baseUrl() + "/auth/v1/verify").addHeader("apikey", OnlineBackend.apiKey()).addHeader("Content-Type", "application/json").post(payload.toString().toRequestBody(OnlineBackend.jsonType)).build()
    val json = JSONObject(OnlineBackend.execute(response))
    // A response without a user object is treated as a rejected code and fails the Result.
    val user = json.optJSONObject("user") ?: error("کد تأیید نامعتبر است.")
    // optString yields an empty string when the token is absent.
    val accessToken = json.optString("access_token")
    // Only special developer phones may keep a non-blank desired public id; all others get the
    // next id allocated online.
    val allocatedPublicId = if (Directory.isSpecialDeveloperPhone(phone)) desiredPublicId.trim().ifBlank { OnlineBackend.allocateNextPublicIdOnline(context, accessToken) } else OnlineBackend.allocateNextPublicIdOnline(context, accessToken)
    val session = UserSession(
        publicId = allocatedPublicId,
        firstName = firstName.ifBlank { desiredPublicId },
        lastName = lastName,
        phone = phone,
        isDeveloper = false,
        roleTitle = Directory.getRoleForPhone(phone).persianTitle,
        supabaseUid = user.getString("id"),
        accessToken = accessToken,
        refreshToken = json.optString("refresh_token")
    )
    // The session is stored locally before the online profile upsert, and the value returned by
    // upsertProfile becomes the Result's success value.
    Store.saveSession(context, session)
    OnlineBackend.upsertProfile(context, session)
}
}
