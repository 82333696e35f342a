/*
 * Signs a user up or in by email and password against the Supabase auth endpoints, on the IO
 * dispatcher inside runCatching, so any failed check or network error comes back as a failed
 * Result. Ban checks and input validation run before the request. On success a UserSession is
 * built, saved locally, then passed to upsertProfile, whose return value is the result.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.signInOrUpWithEmail(
    context: Context,
    email: String,
    password: String,
    phone: String,
    firstName: String,
    lastName: String,
    publicId: String,
    isSignUp: Boolean
): Result<UserSession> = withContext(Dispatchers.IO) { runCatching {
    // The local ban lookup runs first, then the online one, and both run before validation, so a
    // banned identity is rejected even when its fields are invalid.
    val ban = Store.isPhoneOrEmailBanned(context, phone, email)
    if (ban != null) throw IllegalStateException(ban)
    val onlineBan = checkIdentityBannedOnline(phone, email)
    if (onlineBan != null) throw IllegalStateException(onlineBan)

    val localPhone = Directory.normalizePhone(phone)
    // The length rule applies to the normalized phone, not the raw input.
    require(localPhone.length >= 10) { "شماره موبایل معتبر وارد کنید." }
    require(email.contains("@")) { "ایمیل معتبر وارد کنید." }
    require(password.length >= 6) { "رمز عبور حداقل ۶ کاراکتر باشد." }

    val path = if (isSignUp) "/auth/v1/signup" else "/auth/v1/token?grant_type=password"
    val body = JSONObject().put("email", email.trim()).put("password", password)
    if (isSignUp) body.put("data", JSONObject()
        .put("display_name", "$firstName $lastName".trim())
        .put("phone_local", localPhone))

    val request = Request.Builder()
        .url(baseUrl() + path)
        .addHeader("apikey", apiKey())
        .addHeader("Content-Type", "application/json")
        .post(body.toString().toRequestBody(jsonType))
        .build()

    val json = JSONObject(execute(request))
    // No session can be built without a user object and a non-blank access_token, so either gap
    // fails the call.
    val user = json.optJSONObject("user") ?: throw IllegalStateException("احراز هویت ایمیل نیازمند تأیید است؛ صندوق ایمیل را بررسی کنید یا Confirm Email را در Supabase خاموش کنید.")
    val token = json.optString("access_token")
    if (token.isBlank()) throw IllegalStateException("لینک تأیید به ایمیل ارسال شد؛ پس از تأیید وارد شوید یا Confirm Email را در پنل Supabase خاموش کنید.")

    val role = Directory.getRoleForPhone(localPhone)
    val special = Directory.isSpecialDeveloperPhone(localPhone)
    // Special developer phones may keep a requested id; everyone else gets the next one from the server
    val assignedId = if (special && publicId.trim().isNotBlank()) publicId.trim() else allocateNextPublicIdOnline(context, token)
    val session = UserSession(
        publicId = assignedId,
        phone = localPhone,
        email = email.trim(),
        firstName = firstName.ifBlank { assignedId },
        lastName = lastName,
        isDeveloper = false,
        roleTitle = role.persianTitle,
        supabaseUid = user.getString("id"),
        accessToken = token,
        refreshToken = json.optString("refresh_token")
    )
    // The session is saved before upsertProfile runs, so if the upsert throws, the stored session
    // remains while the Result is a failure.
    Store.saveSession(context, session)
    upsertProfile(context, session)
}
}
