package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object OnlineBackend {

    const val E2EE_ECDH_PREFIX = ""
    const val E2EE_PASS_PREFIX = ""

    internal val jsonType = "application/json; charset=utf-8".toMediaType()

    @Volatile
    private var cachedProxyHttp: OkHttpClient? = null
    @Volatile
    private var contactsCacheUpdatedAt = 0L
    private val baseHttp: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(25, TimeUnit.SECONDS).writeTimeout(25, TimeUnit.SECONDS).build()
    @Volatile
    private var cachedProxySig = ""
    @Volatile
    private var contactsNameCache: Map<String, String> = emptyMap()
    internal val autoRepliedRooms = HashSet<String>()

    /** کلاینت مشترک؛ در صورت فعال بودن پراکسی، یک کلاینت جدا برای همان تنظیمات نگه داشته می‌شود */
    fun getSharedHttpClient(): OkHttpClient {
        val config = AloProxyStore.getCachedConfig()
        if (!config.enabled) return baseHttp
        val signature = "${config.type}:${config.host}:${config.port}"
        val cached = cachedProxyHttp
        if (cached != null && cachedProxySig == signature) return cached
        val builder = baseHttp.newBuilder()
        AloProxyStore.toJavaProxy()?.let { builder.proxy(it) }
        val client = builder.build()
        cachedProxySig = signature
        cachedProxyHttp = client
        return client
    }

    internal val http: OkHttpClient get() = getSharedHttpClient()

    internal fun baseUrl(): String = "".trimEnd(*charArrayOf())
    internal fun apiKey(): String = "".trim()

    internal fun utcIso(ts: Long): String {
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(Date(ts))
    }

    private val mediaHttp: OkHttpClient
        get() = getSharedHttpClient().newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(180, TimeUnit.SECONDS).writeTimeout(180, TimeUnit.SECONDS).build()

    fun findSavedContactName(
        context: Context,
        rawPhone: String = "",
        publicId: String = ""
    ): String {
        val now = System.currentTimeMillis()
        if (contactsNameCache.isEmpty() || now - contactsCacheUpdatedAt > 45_000L) {
            val next = LinkedHashMap<String, String>()
            runCatching {
                loadAllDeviceContacts(context).forEach { item ->
                    val phone = Directory.normalizePhone(item.phone)
                    if (phone.length >= 7 && item.name.isNotBlank()) {
                        next[phone] = item.name.trim()
                        if (phone.length >= 10) next[phone.takeLast(10)] = item.name.trim()
                    }
                }
            }
            contactsNameCache = next
            contactsCacheUpdatedAt = now
        }
        val candidates = listOfNotNull(
            rawPhone.takeIf { it.isNotBlank() },
            publicId.takeIf { it.isNotBlank() }?.let { Directory.resolvePhoneInternal(it) }
        )
        for (value in candidates) {
            val phone = Directory.normalizePhone(value)
            contactsNameCache[phone]?.let { return it }
            if (phone.length >= 10) contactsNameCache[phone.takeLast(10)]?.let { return it }
        }
        return ""
    }

    /** زمان ISO با میلی‌ثانیه و منطقه زمانی اختیاری را به میلی‌ثانیه UTC تبدیل می‌کند؛ در خطا 0 */
    internal fun parseUtcIso(iso: String): Long {
        val cleaned = iso.trim()
        if (cleaned.length < 19) return 0L
        return runCatching {
            val base = cleaned.take(19).replace(' ', 'T')
            val rest = cleaned.substring(19)
            val millis = if (rest.startsWith(".")) {
                rest.drop(1)
                    .takeWhile(Char::isDigit)
                    .take(3)
                    .padEnd(3, '0')
                    .toLongOrNull() ?: 0L
            } else {
                0L
            }
            val zonePart = if (rest.startsWith(".")) rest.drop(1).dropWhile(Char::isDigit) else rest
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            parser.timeZone = TimeZone.getTimeZone("UTC")
            val localAsUtc = parser.parse(base)?.time ?: return@runCatching 0L
            val offsetMillis = when {
                zonePart.startsWith("+") || zonePart.startsWith("-") -> {
                    val sign = if (zonePart.startsWith("-")) -1L else 1L
                    val offsetText = zonePart.drop(1).replace(":", "")
                    val hours = offsetText.take(2).toLongOrNull() ?: 0L
                    val minutes = offsetText.drop(2).take(2).toLongOrNull() ?: 0L
                    sign * ((hours * 60L + minutes) * 60_000L)
                }
                else -> 0L
            }
            localAsUtc + millis - offsetMillis
        }.getOrDefault(0L)
    }

    fun computeRealOnlineStatus(
        isOnlineFlag: Boolean,
        lastSeenIso: String
    ): Pair<Boolean, String> {
        val seenMillis = if (lastSeenIso.isNotBlank()) parseUtcIso(lastSeenIso) else 0L
        val seenAgoSeconds = if (seenMillis > 0L) (System.currentTimeMillis() - seenMillis) / 1000L else Long.MAX_VALUE
        val reallyOnline = (isOnlineFlag && seenAgoSeconds in 0L until 96L)
        if (reallyOnline) return true to ""

        val status = when {
            seenMillis <= 0L -> "آخرین بازدید اخیراً"
            seenAgoSeconds < 120L -> "آخرین بازدید لحظاتی پیش"
            seenAgoSeconds < 3600L -> "آخرین بازدید ${seenAgoSeconds / 60} دقیقه پیش"
            seenAgoSeconds < 86_400L -> "آخرین بازدید ${seenAgoSeconds / 3600} ساعت پیش"
            else -> "آخرین بازدید اخیراً"
        }
        return false to status
    }

    suspend fun setOfflinePresence(context: Context, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            if (realSession.accessToken.isBlank()) return@runCatching
            executeAuthenticated(context, realSession, request(
                "/rest/v1/profiles?user_id=eq.${realSession.supabaseUid}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("is_online", false).put("last_seen_at", utcIso(System.currentTimeMillis()))
            ))
            Unit
        }
    }

    /** پروفایل کاربر جاری را از سرور می‌گیرد و سشن محلی را به‌روز می‌کند */
    suspend fun fetchMyProfileOnline(context: Context, session: UserSession): UserSession? = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, latestSession) = executeAuthenticated(context,
                realSession,
                request("/rest/v1/profiles?user_id=eq.${realSession.supabaseUid}&select=*", token = realSession.accessToken))
            val profile = JSONArray(body).optJSONObject(0) ?: return@runCatching latestSession
            val updated = latestSession.copy(
                bio = profile.optString("", latestSession.bio),
                avatarUrl = profile.optString("avatar_url", latestSession.avatarUrl)
            )
            Store.saveSession(context, updated)
            updated
        }.getOrNull()
    }

    private fun request(path: String, token: String? = null, method: String = "GET", body: JSONObject? = null,
                        prefer: String? = null): Request {
        val b = Request.Builder().url(baseUrl() + path)
            .addHeader("apikey", apiKey()).addHeader("Accept", "application/json")
        token?.takeIf { it.isNotBlank() }?.let { b.addHeader("Authorization", "Bearer $it") }
        if (body != null) b.addHeader("Content-Type", "application/json")
        prefer?.let { b.addHeader("Prefer", it) }
        val reqBody = body?.toString()?.toRequestBody(jsonType)
        when (method) {
            "POST" -> b.post(reqBody ?: "{}".toRequestBody(jsonType))
            "PATCH" -> b.patch(reqBody ?: "{}".toRequestBody(jsonType))
            "DELETE" -> b.delete(reqBody)
            else -> b.get()
        }
        return b.build()
    }

    private fun execute(req: Request): String {
        http.newCall(req).execute().use { resp ->
            val text = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                val msg = runCatching {
                    JSONObject(text).let { it.optString("msg").ifBlank { it.optString("message").ifBlank { it.optString("error_description").ifBlank { text } } } }
                }.getOrDefault(text)
                throw IOException("خطای سرور ${resp.code}: ${msg.take(220)}")
            }
            return text
        }
    }

    /** درخواست را با توکن سشن می‌فرستد و در پاسخ 401 یک بار توکن را تازه کرده و دوباره تلاش می‌کند */
    private fun executeAuthenticated(
        context: Context,
        session: UserSession,
        originalRequest: Request
    ): Pair<String, UserSession> {
        val latestSession = Store.getSession(context)
        var activeSession = if (session.accessToken.isNotBlank() || latestSession == null || latestSession.accessToken.isBlank()) {
            session
        } else {
            latestSession
        }
        if (activeSession.accessToken.isBlank()) {
            throw IOException("توکن احراز هویت خالی است؛ لطفاً اتصال اینترنت را بررسی کرده و دوباره تلاش کنید.")
        }
        var response = http.newCall(originalRequest.newBuilder().header("Authorization", "Bearer ${activeSession.accessToken}").build()).execute()
        var text = response.body?.string().orEmpty()
        if (response.code == 401 && activeSession.refreshToken.isNotBlank()) {
            response.close()
            val refreshBody = JSONObject().put("refresh_token", activeSession.refreshToken)
            val refreshReq = Request.Builder().url("${baseUrl()}/auth/v1/token?grant_type=refresh_token")
                .addHeader("apikey", apiKey())
                .addHeader("Content-Type", "application/json")
                .post(refreshBody.toString().toRequestBody(jsonType)).build()
            val refreshed = JSONObject(execute(refreshReq))
            val newAccess = refreshed.optString("access_token")
            val newRefresh = refreshed.optString("refresh_token", activeSession.refreshToken)
            activeSession = activeSession.copy(accessToken = newAccess, refreshToken = newRefresh)
            Store.saveSession(context, activeSession)
            response = http.newCall(originalRequest.newBuilder().header("Authorization", "Bearer ${activeSession.accessToken}").build()).execute()
            text = response.body?.string().orEmpty()
        }
        response.use { resp ->
            if (!resp.isSuccessful) {
                val msg = runCatching { JSONObject(text).optString("message").ifBlank { text } }.getOrDefault(text)
                throw IOException("خطای سرور ${resp.code}: ${msg.take(220)}")
            }
        }
        return text to activeSession
    }

    /** شماره عمومی بعدی را از سرور می‌گیرد. */
    suspend fun allocateNextPublicIdOnline(context: Context, accessToken: String = ""): String? = withContext(Dispatchers.IO) {
        runCatching {
            val token = accessToken.ifBlank { Store.getSession(context)?.accessToken.orEmpty() }
            if (token.isBlank()) return@runCatching null
            val body = execute(
                request(
                    "/rest/v1/rpc/allocate_next_public_id",
                    token = token,
                    method = "POST",
                    body = JSONObject()
                )
            )
            body.trim().trim('"').takeIf { it.isNotBlank() }
        }.getOrNull()
    }

    /** حذف گفتگو برای هر دو کاربر و پاک کردن کش محلی */
    suspend fun deleteRoomForBothOnline(context: Context, roomId: String, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            if (realSession.accessToken.isBlank()) return@runCatching
            val (docBody, _) = executeAuthenticated(context, realSession, request("/rest/v1/rpc/delete_room_for_everyone",
                token = realSession.accessToken, method = "POST", body = JSONObject().put("p_room_id", roomId)))
            val doc = JSONObject(docBody)
            check(doc.optBoolean("success")) { doc.optString("message") }
            Store.removeOnlineRoom(context, roomId); Store.clearMessages(context, roomId)
        }
    }

    /** پاکسازی تاریخچه گفتگو برای هر دو کاربر */
    suspend fun clearChatHistoryForBothOnline(context: Context, roomId: String, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            if (realSession.accessToken.isBlank()) return@runCatching
            val (docBody, _) = executeAuthenticated(context, realSession, request("/rest/v1/rpc/clear_chat_history_for_both",
                token = realSession.accessToken, method = "POST", body = JSONObject().put("p_room_id", roomId)))
            val doc = JSONObject(docBody)
            check(doc.optBoolean("success")) { doc.optString("message") }
            Store.clearMessages(context, roomId)
        }
    }

    suspend fun ensureOnlineSession(context: Context, session: UserSession): UserSession {
        val stored = Store.getSession(context)
        val activeSession = if ((session.accessToken.isBlank() || session.supabaseUid.isBlank()) && stored != null &&
            stored.accessToken.isNotBlank() && stored.supabaseUid.isNotBlank()
        ) {
            stored
        } else {
            session
        }

        if (activeSession.accessToken.isNotBlank() && activeSession.supabaseUid.isNotBlank()) return activeSession
        return syncDeveloperOrQuickSession(context, activeSession).getOrThrow()
    }

    // ---------- احراز هویت ----------

    /**
     * از سرور می‌پرسد تلفن یا ایمیل مسدود شده است یا نه.
     * خروجی: "phone" | "email" | "" (یعنی بن نیست).
     */
    suspend fun checkIdentityBannedOnline(phone: String, email: String): String = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().put("p_phone", phone).put("p_email", email)
            val doc = JSONObject(execute(request("/rest/v1/rpc/check_identity_banned", method = "POST", body = body)))
            when {
                doc.optBoolean("phone_banned") -> "phone"
                doc.optBoolean("email_banned") -> "email"
                else -> ""
            }
        }.getOrDefault("")
    }

    suspend fun reportBanToServer(context: Context, session: UserSession, reason: String): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) {
        runCatching {
            executeAuthenticated(context, session, request(
                "/rest/v1/rpc/register_identity_ban",
                token = session.accessToken, method = "POST",
                body = JSONObject().put("p_phone", session.phone).put("p_reason", reason)))
        }
    }

    suspend fun signInOrUpWithEmail(
        context: Context,
        email: String,
        password: String,
        phone: String,
        firstName: String,
        lastName: String,
        publicId: String,
        isSignUp: Boolean
    ): Result<UserSession> = withContext(Dispatchers.IO) {
        runCatching {
            val loginBody = JSONObject().put("email", email).put("password", password)
            val loginResp = runCatching {
                execute(request("/auth/v1/token?grant_type=password", method = "POST", body = loginBody))
            }.getOrNull()
            val authJson =
                if (loginResp != null) {
                    JSONObject(loginResp)
                } else {
                    if (!isSignUp) throw IOException("ورود ناموفق بود")
                    val signupBody = JSONObject().put("email", email).put("password", password)
                    JSONObject(execute(request("/auth/v1/signup", method = "POST", body = signupBody)))
                }
            val supabaseUid = authJson.optJSONObject("user")?.optString("") ?: error("کاربر ساخته نشد")
            val me = UserSession(publicId = publicId, firstName = firstName, lastName = lastName,
                phone = phone,
                supabaseUid = supabaseUid, accessToken = authJson.optString("access_token"),
                refreshToken = authJson.optString("refresh_token"))
            if (me.refreshToken.isNotBlank()) Store.saveSession(context, me)
            upsertProfile(context, me)
        }
    }

    suspend fun requestPhoneOtp(phone: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val doc = JSONObject().put("phone", phone)
            execute(request("/auth/v1/otp", method = "POST", body = doc))
            Unit
        }
    }

    suspend fun verifyPhoneOtp(
        context: Context,
        phone: String,
        code: String,
        firstName: String,
        lastName: String,
        publicId: String
    ): Result<UserSession> = withContext(Dispatchers.IO) {
        runCatching {
            val doc = JSONObject().put("phone", phone).put("token", code).put("type", "sms")
            val authJson = JSONObject(execute(request("/auth/v1/verify", method = "POST", body = doc)))
            val supabaseUid = authJson.optJSONObject("user")?.optString("") ?: error("کاربر ساخته نشد")
            val me = UserSession(publicId = publicId, firstName = firstName, lastName = lastName,
                phone = phone,
                supabaseUid = supabaseUid, accessToken = authJson.optString("access_token"),
                refreshToken = authJson.optString("refresh_token"))
            if (me.refreshToken.isNotBlank()) Store.saveSession(context, me)
            upsertProfile(context, me)
        }
    }

    suspend fun syncDeveloperOrQuickSession(context: Context, session: UserSession): Result<UserSession> = withContext(Dispatchers.IO) {
        runCatching {
            if (session.accessToken.isBlank()) error("سشن ابری در دسترس نیست.")
            val (_, restoredSession) = executeAuthenticated(context, session, request("/rest/v1/profiles?select=display_name&limit=1", token = session.accessToken))
            restoredSession
        }
    }

    /** ثبت/به‌روزرسانی پروفایل و کلید عمومی. */
    private fun upsertProfile(context: Context, session: UserSession): UserSession {
        val publicKey = Store.getOrCreateEcdhKeyPair(context).second
        val cleaned = session.publicId.trim().filter { it.isLetterOrDigit() || it == '_' || it == '.' || it == '-' }
        val baseId = cleaned.ifBlank { "user_" + session.supabaseUid.take(8) }
        var publicId = if (baseId.length < 3) "${baseId}_${session.supabaseUid.take(4)}" else baseId

        fun buildBody(profilePublicId: String): JSONObject {
            val body = JSONObject()
            body.put("user_id", session.supabaseUid)
            body.put("public_id", profilePublicId)
            body.put("display_name", "${session.firstName} ${session.lastName}".trim().ifBlank { profilePublicId })
            body.put("", session.bio)
            body.put("avatar_url", session.avatarUrl)
            body.put("personal_id", session.personalId)
            val extraIds = JSONArray()
            for (id in session.extraIds) extraIds.put(id)
            body.put("extra_ids", extraIds)
            body.put("birth_date", session.birthDate)
            body.put("profile_music_title", session.profileMusicTitle)
            body.put("profile_music_url", session.profileMusicUrl)
            body.put("e2ee_public_key", publicKey)
            body.put("is_online", true)
            body.put("role_tag", session.roleTitle)
            return body
        }

        val result = try {
            executeAuthenticated(context, session,
                request("/rest/v1/profiles?on_conflict=user_id", token = session.accessToken, method = "POST",
                    body = buildBody(publicId),
                    prefer = "resolution=merge-duplicates,return=minimal")
            )
        } catch (e: Exception) {
            // شناسه تکراری: با پسوندی از شناسه کاربر دوباره تلاش می‌شود
            publicId = publicId.take(24) + "_" + session.supabaseUid.take(4)
            executeAuthenticated(context, session,
                request("/rest/v1/profiles?on_conflict=user_id", token = session.accessToken, method = "POST",
                    body = buildBody(publicId),
                    prefer = "resolution=merge-duplicates,return=minimal")
            )
        }
        val latestSession = result.second
        if (session.phone.isNotBlank()) {
            runCatching {
                val body = JSONObject().put("p_phone", Directory.normalizePhone(session.phone))
                executeAuthenticated(context, latestSession,
                    request("/rest/v1/rpc/set_my_offline_phone", token = latestSession.accessToken, method = "POST", body = body))
            }
        }
        return latestSession.copy(publicId = publicId).also { Store.saveSession(context, it) }
    }

    suspend fun updateProfile(context: Context, session: UserSession): Result<UserSession> = withContext(Dispatchers.IO) {
        runCatching {
            upsertProfile(context, ensureOnlineSession(context, session))
        }
    }

    suspend fun syncPrivacySettingsToServer(context: Context, session: UserSession, cfg: PrivacyConfig): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/profiles?user_id=eq.${realSession.supabaseUid}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("privacy_json", cfg.toJson().toString()),
                prefer = "return=minimal"))
            Unit
        }
    }

    suspend fun registerOrHeartbeatSession(context: Context, session: UserSession): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rpc/register_session_heartbeat",
                token = realSession.accessToken, method = "POST", body = JSONObject()))
            true
        }.getOrDefault(false)
    }

    suspend fun fetchActiveSessionsOnline(context: Context, session: UserSession): Result<List<ActiveSessionItem>> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession,
                request("/rest/v1/user_sessions?select=*", token = realSession.accessToken))
            val array = JSONArray(body)
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                ActiveSessionItem(
                    id = it.optString("session_id"),
                    deviceName = it.optString("device_name"),
                    lastSeenAt = it.optString("last_seen_at")
                )
            }
        }
    }

    suspend fun revokeSessionOnline(context: Context, session: UserSession, targetSessionId: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/user_sessions?session_id=eq.${URLEncoder.encode(targetSessionId, "UTF-8")}",
                token = realSession.accessToken, method = "DELETE"))
            Unit
        }
    }

    suspend fun revokeAllOtherSessionsOnline(context: Context, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rpc/revoke_other_sessions",
                token = realSession.accessToken, method = "POST", body = JSONObject()))
            Unit
        }
    }

    suspend fun saveTwoFactorToServer(context: Context, session: UserSession, rawPassword: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val hash = if (rawPassword.isBlank()) "" else Crypto.sha256(realSession.supabaseUid + "::" + rawPassword)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rpc/set_two_factor",
                token = realSession.accessToken, method = "POST", body = JSONObject().put("p_hash", hash)))
            Unit
        }
    }

    suspend fun fetchTwoFactorStatusOnline(context: Context, session: UserSession): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/profiles?user_id=eq.${realSession.supabaseUid}&select=two_factor_enabled,two_factor_hint",
                token = realSession.accessToken))
            val profile = JSONArray(body).optJSONObject(0) ?: return@runCatching false to ""
            profile.optBoolean("two_factor_enabled") to profile.optString("two_factor_hint")
        }.getOrDefault(false to "")
    }

    suspend fun sendPresenceHeartbeat(context: Context, session: UserSession): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/profiles?user_id=eq.${realSession.supabaseUid}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("is_online", true).put("last_seen_at", utcIso(System.currentTimeMillis()))))
        }
    }

    suspend fun fetchPeerPublicInfo(
        context: Context,
        session: UserSession,
        handleOrId: String,
        peerUserId: String = ""
    ): PeerPublicProfile? = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val filter = if (peerUserId.isNotBlank()) {
                "user_id=eq.${URLEncoder.encode(peerUserId, "UTF-8")}"
            } else {
                "public_id=eq.${URLEncoder.encode(handleOrId.removePrefix("@"), "UTF-8")}"
            }
            val (body, _) = executeAuthenticated(context, realSession,
                request("/rest/v1/profiles?$filter&select=*", token = realSession.accessToken))
            val profile = JSONArray(body).optJSONObject(0) ?: return@runCatching null
            PeerPublicProfile(
                userId = profile.optString("user_id"),
                publicId = profile.optString("public_id"),
                displayName = profile.optString("display_name"),
                avatarUrl = profile.optString("avatar_url"),
                isOnline = profile.optBoolean("is_online"),
                lastSeenAt = profile.optString("last_seen_at")
            )
        }.getOrNull()
    }

    fun encryptOnlineE2ee(context: Context, roomId: String, plainText: String): Result<String> = runCatching {
        val myPrivateKey = Store.getOrCreateEcdhKeyPair(context).first
        val peerPublicKey = Store.getPeerPublicKey(context, roomId)
        if (peerPublicKey.isNotBlank()) {
            val key = Crypto.deriveEcdhRoomKey(myPrivateKey, peerPublicKey, roomId) ?: error("")
            E2EE_ECDH_PREFIX + Crypto.encryptSmsSafeWithKey(plainText, key)
        } else {
            val passphrase = Store.getRoomPassphrase(context, roomId)
            check(passphrase.isNotBlank()) { "" }
            val key = Crypto.deriveSecretChatKey(roomId, passphrase)
            E2EE_PASS_PREFIX + Crypto.encryptSmsSafeWithKey(plainText, key)
        }
    }

    fun decryptOnlineE2eeIfNeeded(context: Context, roomId: String, body: String): String {
        if (body.startsWith(E2EE_ECDH_PREFIX)) {
            val myPrivateKey = Store.getOrCreateEcdhKeyPair(context).first
            val peerPublicKey = Store.getPeerPublicKey(context, roomId)
            if (peerPublicKey.isNotBlank()) {
                val key = Crypto.deriveEcdhRoomKey(myPrivateKey, peerPublicKey, roomId)
                if (key != null) {
                    Crypto.decryptSmsSafeWithKey(body.removePrefix(E2EE_ECDH_PREFIX), key)?.let { return it }
                }
            }
            return ""
        }
        if (body.startsWith(E2EE_PASS_PREFIX)) {
            val passphrase = Store.getRoomPassphrase(context, roomId)
            if (passphrase.isNotBlank()) {
                val key = Crypto.deriveSecretChatKey(roomId, passphrase)
                Crypto.decryptSmsSafeWithKey(body.removePrefix(E2EE_PASS_PREFIX), key)?.let { return it }
            }
            return "🔒 پیام رمزنگاری\u200cشده (رمز مشترک چت را در اطلاعات گفتگو وارد کنید)"
        }
        return body
    }

    fun roomSecurityFingerprint(context: Context, roomId: String): String {
        val myPublicKey = Store.getOrCreateEcdhKeyPair(context).second
        val peerPublicKey = Store.getPeerPublicKey(context, roomId)
        return Crypto.computeSafetyNumber(myPublicKey, peerPublicKey)
    }

    suspend fun updateRoomPinOnline(
        context: Context,
        session: UserSession,
        roomId: String,
        messageText: String,
        forBoth: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rooms?id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("pinned_text", messageText).put("pin_for_both", forBoth)))
            Unit
        }
    }

    suspend fun updateRoomAutoDeleteOnline(
        context: Context,
        session: UserSession,
        roomId: String,
        seconds: Int
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rooms?id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("auto_delete_seconds", seconds)))
            Unit
        }
    }

    suspend fun fetchRoomMetadataOnline(context: Context, session: UserSession, roomId: String): Triple<String, Boolean, Int>? =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                val (body, _) = executeAuthenticated(context, realSession, request(
                    "/rest/v1/rooms?id=eq.${URLEncoder.encode(roomId, "UTF-8")}&select=pinned_text,pin_for_both,auto_delete_seconds",
                    token = realSession.accessToken))
                val room = JSONArray(body).optJSONObject(0) ?: return@runCatching null
                Triple(room.optString("pinned_text"), room.optBoolean("pin_for_both"), room.optInt("auto_delete_seconds"))
            }.getOrNull()
        }

    /** جستجوی متن در پیام‌های ذخیره‌شده همه گفتگوها؛ از هر گفتگو حداکثر ۴ نتیجه آخر */
    fun searchAllLocalMessages(context: Context, query: String): List<Pair<OnlineRoom, ChatMessage>> {
        val q = query.trim()
        if (q.length < 2) return emptyList()
        val rooms = Store.getOnlineRooms(context)
        val hits = ArrayList<Pair<OnlineRoom, ChatMessage>>()
        for (room in rooms) {
            val matches = Store.getMessages(context, room.id).filter { it.text.contains(q, ignoreCase = true) }
            for (message in matches.takeLast(4)) {
                hits.add(room to message)
            }
        }
        return hits.sortedByDescending { it.second.timestamp }.take(25)
    }

    suspend fun fetchMyOnlineRooms(context: Context, session: UserSession): Result<Pair<UserSession, List<OnlineRoom>>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                val (body, latestSession) = executeAuthenticated(context, realSession, request(
                    "/rest/v1/rpc/my_rooms", token = realSession.accessToken, method = "POST", body = JSONObject()))
                val array = JSONArray(body)
                val rooms = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { parseRoom(it) }
                latestSession to rooms
            }
        }

    suspend fun isHandleTakenGlobally(
        context: Context,
        session: UserSession,
        rawHandle: String,
        ignoreOwnCurrentId: String = ""
    ): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        runCatching {
            val handle = rawHandle.trim().removePrefix("@")
            if (handle.isBlank()) return@runCatching false to ""
            if (handle.equals(ignoreOwnCurrentId.removePrefix("@"), ignoreCase = true)) return@runCatching false to ""
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/profiles?public_id=eq.${URLEncoder.encode(handle, "UTF-8")}&select=user_id",
                token = realSession.accessToken))
            val taken = JSONArray(body).length() > 0
            taken to (if (taken) "@$handle" else "")
        }.getOrDefault(false to "")
    }

    suspend fun searchGlobalId(context: Context, queryId: String, session: UserSession): Result<OnlineRoom> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val handle = queryId.trim().removePrefix("@")
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/rooms?handle=eq.${URLEncoder.encode(handle, "UTF-8")}&select=*",
                token = realSession.accessToken))
            val room = JSONArray(body).optJSONObject(0) ?: error("شناسه پیدا نشد")
            parseRoom(room)
        }
    }

    fun botToRoom(bot: CustomBot): OnlineRoom {
        val subtitle = bot.description.ifBlank { "ربات اختصاصی الو" }
        return OnlineRoom(bot.roomId, bot.name, "", "@" + bot.handle, subtitle, 0L, null, false, false, false, 0, false,
            bot.inviteLink, false, null, 0, 0, null, false, bot.description, 0, true, "")
    }

    suspend fun publishStoryOnline(context: Context, session: UserSession, story: StoryItem): Result<StoryItem> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/stories", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("owner_public_id", realSession.publicId)
                    .put("media_url", story.mediaUrl)
                    .put("text", story.text)
                    .put("created_at", utcIso(System.currentTimeMillis())),
                prefer = "return=minimal"))
            story
        }
    }

    suspend fun fetchOnlineStories(context: Context, session: UserSession): List<StoryItem> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/stories?select=*&order=created_at.desc", token = realSession.accessToken))
            val array = JSONArray(body)
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                StoryItem(
                    id = it.optString("story_id"),
                    ownerPublicId = it.optString("owner_public_id"),
                    mediaUrl = it.optString("media_url"),
                    text = it.optString("text"),
                    createdAt = parseUtcIso(it.optString("created_at"))
                )
            }
        }.getOrDefault(emptyList())
    }

    suspend fun publishPublicPostOnline(
        context: Context,
        session: UserSession,
        imageUri: Uri,
        caption: String
    ): Result<PublicPost> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val mimeType = context.contentResolver.getType(imageUri) ?: "image/jpeg"
            val bytes = context.contentResolver.openInputStream(imageUri)?.use { it.readBytes() } ?: error("فایل خوانده نشد")
            val safePath = "${realSession.supabaseUid}/${sanitizeStorageName("post.jpg", mimeType)}"
            val imageUrl = executeMediaUploadAuthenticated(context, realSession, safePath, mimeType,
                bytes.toRequestBody(mimeType.toMediaTypeOrNull()))
            val createdAt = System.currentTimeMillis()
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/public_posts", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("author_public_id", realSession.publicId)
                    .put("image_url", imageUrl)
                    .put("caption", caption)
                    .put("created_at", utcIso(createdAt)),
                prefer = "return=representation"))
            val saved = JSONArray(body).optJSONObject(0)
            PublicPost(
                id = saved?.optString("post_id").orEmpty(),
                authorPublicId = realSession.publicId,
                imageUrl = imageUrl,
                caption = caption,
                createdAt = createdAt
            )
        }
    }

    suspend fun fetchPublicPostsOnline(
        context: Context,
        session: UserSession,
        filterPublicId: String? = null
    ): List<PublicPost> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val filter = filterPublicId?.let { "&author_public_id=eq.${URLEncoder.encode(it, "UTF-8")}" }.orEmpty()
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/public_posts?select=*&order=created_at.desc$filter", token = realSession.accessToken))
            val array = JSONArray(body)
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                PublicPost(
                    id = it.optString("post_id"),
                    authorPublicId = it.optString("author_public_id"),
                    imageUrl = it.optString("image_url"),
                    caption = it.optString("caption"),
                    createdAt = parseUtcIso(it.optString("created_at"))
                )
            }
        }.getOrDefault(emptyList())
    }

    suspend fun deletePublicPostOnline(context: Context, session: UserSession, postId: String): Result<Pair<String, UserSession>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                executeAuthenticated(context, realSession, request(
                    "/rest/v1/public_posts?post_id=eq.${URLEncoder.encode(postId, "UTF-8")}",
                    token = realSession.accessToken, method = "DELETE"))
            }
        }

    internal fun parseRemoteBotObject(o: JSONObject): CustomBot {
        val full = o.optJSONObject("full_json")
        if (full != null) {
            val fullHandle = full.optString("handle", "")
            if (fullHandle.isNotBlank()) {
                val bot = Store.parseBotFromJson(full)
                return bot.copy(
                    id = o.optString("", full.optString("", UUID.randomUUID().toString())),
                    name = o.optString("name", full.optString("name")),
                    description = o.optString("description", full.optString("desc")),
                    handle = o.optString("handle", full.optString("handle")),
                    isPublic = o.optBoolean("is_public", full.optBoolean("", true)),
                    ownerPublicId = o.optString("owner_public_id", full.optString("owner"))
                )
            }
        }
        val commands = ArrayList<BotCommand>()
        val commandArray = o.optJSONArray("commands")
        if (commandArray != null) {
            for (i in 0 until commandArray.length()) {
                val c = commandArray.optJSONObject(i) ?: continue
                commands.add(
                    BotCommand(
                        c.optString("", UUID.randomUUID().toString()),
                        c.optString("title"),
                        c.optString("type", "OUTPUT"),
                        c.optString("prompt"),
                        c.optString("out")
                    )
                )
            }
        }
        val allowedIds = ArrayList<String>()
        val allowedArray = o.optJSONArray("allowed_ids")
        if (allowedArray != null) {
            for (i in 0 until allowedArray.length()) {
                allowedIds.add(allowedArray.getString(i))
            }
        }
        return CustomBot(
            id = o.optString("", UUID.randomUUID().toString()),
            name = o.optString("name"),
            description = o.optString("description"),
            handle = o.optString("handle"),
            isPublic = o.optBoolean("is_public", true),
            allowedIds = allowedIds,
            inviteLink = o.optString("invite_token"),
            commands = commands,
            ownerPublicId = o.optString("owner_public_id", "")
        )
    }

    suspend fun createBotOnline(context: Context, session: UserSession, bot: CustomBot): Result<CustomBot> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val allowed = JSONArray()
            for (id in bot.allowedIds) allowed.put(id)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/bots", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("name", bot.name)
                    .put("description", bot.description)
                    .put("handle", bot.handle)
                    .put("is_public", bot.isPublic)
                    .put("allowed_ids", allowed)
                    .put("owner_public_id", realSession.publicId),
                prefer = "return=representation"))
            val saved = JSONArray(body).optJSONObject(0) ?: error("ربات ساخته نشد")
            parseRemoteBotObject(saved)
        }
    }

    suspend fun fetchMyBotsOnline(context: Context, session: UserSession): List<CustomBot> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/bots?owner_public_id=eq.${URLEncoder.encode(realSession.publicId, "UTF-8")}&select=*",
                token = realSession.accessToken))
            val array = JSONArray(body)
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { parseRemoteBotObject(it) }
        }.getOrDefault(emptyList())
    }

    suspend fun deleteBotOnline(context: Context, session: UserSession, bot: CustomBot): Result<Pair<String, UserSession>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                executeAuthenticated(context, realSession, request(
                    "/rest/v1/bots?handle=eq.${URLEncoder.encode(bot.handle, "UTF-8")}",
                    token = realSession.accessToken, method = "DELETE"))
            }
        }

    suspend fun fetchBotByHandleOnline(context: Context, session: UserSession, handle: String): Result<CustomBot> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                val cleanHandle = handle.trim().removePrefix("@")
                val (body, _) = executeAuthenticated(context, realSession, request(
                    "/rest/v1/bots?handle=eq.${URLEncoder.encode(cleanHandle, "UTF-8")}&select=*",
                    token = realSession.accessToken))
                val found = JSONArray(body).optJSONObject(0) ?: error("ربات پیدا نشد")
                parseRemoteBotObject(found)
            }
        }

    suspend fun resolveOfflineRouteOnline(context: Context, session: UserSession, targetPublicId: String): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                val (body, _) = executeAuthenticated(context, realSession, request(
                    "/rest/v1/rpc/resolve_offline_route", token = realSession.accessToken, method = "POST",
                    body = JSONObject().put("p_public_id", targetPublicId)))
                body.trim().trim('"')
            }
        }

    suspend fun createRoom(
        context: Context,
        session: UserSession,
        title: String,
        handle: String,
        type: String,
        isSecret: Boolean = false
    ): Result<OnlineRoom> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/rooms", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("title", title)
                    .put("kind", type)
                    .put("handle", handle.removePrefix("@"))
                    .put("owner_id", realSession.supabaseUid)
                    .put("is_secret", isSecret),
                prefer = "return=representation"))
            parseRoom(JSONArray(body).getJSONObject(0))
        }
    }

    internal fun parseRoom(o: JSONObject): OnlineRoom {
        val handle = o.optString("handle", "")
        return OnlineRoom(
            o.getString(""),
            o.optString("title", ""),
            o.optString("kind", ""),
            "@" + handle.removePrefix("@"),
            o.optString("last_message", "")
        )
    }

    /** نام امن برای ذخیره‌سازی: پسوند از نوع فایل و نام پاک‌سازی‌شده با پیشوند زمان */
    internal fun sanitizeStorageName(fileName: String, mimeType: String): String {
        val ext = when {
            mimeType.contains("jpeg") || mimeType.contains("jpg") -> "jpg"
            mimeType.contains("png") -> "png"
            mimeType.contains("") -> ""
            mimeType.contains("") || mimeType.startsWith("video/") -> ""
            mimeType.contains("mpeg") || mimeType.contains("") -> ""
            mimeType.contains("") || mimeType.contains("") || mimeType.startsWith("audio/") -> ""
            mimeType.contains("pdf") -> "pdf"
            mimeType.contains("zip") -> "zip"
            else -> fileName.substringAfterLast('.', "bin")
                .filter { it.isLetterOrDigit() }
                .lowercase(Locale.ROOT)
                .take(6)
                .ifBlank { "bin" }
        }
        val baseName = Regex("_+").replace(Regex("").replace(fileName.substringBeforeLast('.'), "_"), "_")
            .trim(*charArrayOf())
            .take(36)
            .ifBlank { "media" }
        return "${System.currentTimeMillis()}_$baseName.$ext"
    }

    internal fun executeMediaUploadAuthenticated(
        context: Context?,
        session: UserSession,
        safePath: String,
        mimeType: String,
        body: RequestBody
    ): String {
        val contentType = mimeType.ifBlank { "application/octet-stream" }

        fun buildReq(token: String): Request = Request.Builder()
            .url(baseUrl() + "/storage/v1/object/media/" + safePath)
            .addHeader("apikey", apiKey())
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", contentType)
            .addHeader("x-upsert", "true")
            .post(body)
            .build()

        var response = mediaHttp.newCall(buildReq(session.accessToken)).execute()
        var text = response.body?.string().orEmpty()
        if (response.code == 401 && context != null && session.refreshToken.isNotBlank()) {
            response.close()
            val refreshBody = JSONObject().put("refresh_token", session.refreshToken)
            val refreshReq = Request.Builder().url("${baseUrl()}/auth/v1/token?grant_type=refresh_token")
                .addHeader("apikey", apiKey())
                .addHeader("Content-Type", "application/json")
                .post(refreshBody.toString().toRequestBody(jsonType)).build()
            val refreshed = JSONObject(execute(refreshReq))
            val refreshedSession = session.copy(
                accessToken = refreshed.optString("access_token"),
                refreshToken = refreshed.optString("refresh_token", session.refreshToken)
            )
            Store.saveSession(context, refreshedSession)
            response = mediaHttp.newCall(buildReq(refreshedSession.accessToken)).execute()
            text = response.body?.string().orEmpty()
        }
        response.use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("خطای آپلود فایل (${resp.code}): ${text.take(180)}")
            }
        }
        return baseUrl() + "/storage/v1/object/public/media/" + safePath
    }

    suspend fun uploadMedia(
        context: Context,
        session: UserSession,
        uri: Uri,
        mimeType: String,
        fileName: String
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: error("فایل خوانده نشد")
            val safePath = "${realSession.supabaseUid}/${sanitizeStorageName(fileName, mimeType)}"
            executeMediaUploadAuthenticated(context, realSession, safePath, mimeType,
                bytes.toRequestBody(mimeType.toMediaTypeOrNull()))
        }
    }

    suspend fun uploadRawBytes(
        session: UserSession,
        bytes: ByteArray,
        mimeType: String,
        fileName: String,
        context: Context? = null
    ): String = withContext(Dispatchers.IO) {
        val safePath = "${session.supabaseUid}/${sanitizeStorageName(fileName, mimeType)}"
        executeMediaUploadAuthenticated(context, session, safePath, mimeType, bytes.toRequestBody(mimeType.toMediaTypeOrNull()))
    }

    suspend fun markRoomMessagesReadOnline(context: Context, session: UserSession, roomId: String): Any = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rpc/mark_room_read", token = realSession.accessToken, method = "POST",
                body = JSONObject().put("p_room_id", roomId)))
        }
    }

    suspend fun upsertWatchPartyOnline(
        context: Context,
        session: UserSession,
        roomId: String,
        videoUrl: String,
        videoTitle: String,
        isPlaying: Boolean,
        positionMs: Long
    ): Result<WatchPartyState> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/watch_parties?on_conflict=room_id", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("room_id", roomId)
                    .put("video_url", videoUrl)
                    .put("video_title", videoTitle)
                    .put("is_playing", isPlaying)
                    .put("position_ms", positionMs)
                    .put("updated_at", utcIso(System.currentTimeMillis())),
                prefer = "resolution=merge-duplicates,return=minimal"))
            WatchPartyState(
                roomId = roomId,
                videoUrl = videoUrl,
                videoTitle = videoTitle,
                isPlaying = isPlaying,
                positionMs = positionMs
            )
        }
    }

    suspend fun fetchWatchPartyOnline(context: Context, session: UserSession, roomId: String): WatchPartyState? =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                val (body, _) = executeAuthenticated(context, realSession, request(
                    "/rest/v1/watch_parties?room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}&select=*",
                    token = realSession.accessToken))
                val party = JSONArray(body).optJSONObject(0) ?: return@runCatching null
                WatchPartyState(
                    roomId = roomId,
                    videoUrl = party.optString("video_url"),
                    videoTitle = party.optString("video_title"),
                    isPlaying = party.optBoolean("is_playing"),
                    positionMs = party.optLong("position_ms")
                )
            }.getOrNull()
        }

    suspend fun closeWatchPartyOnline(context: Context, session: UserSession, roomId: String): Result<Pair<String, UserSession>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val realSession = ensureOnlineSession(context, session)
                executeAuthenticated(context, realSession, request(
                    "/rest/v1/watch_parties?room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                    token = realSession.accessToken, method = "DELETE"))
            }
        }

    suspend fun sendOnlineMessage(
        context: Context,
        room: OnlineRoom,
        msg: ChatMessage,
        session: UserSession,
        localPlainOverride: String? = null
    ): Result<ChatMessage> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/messages", token = realSession.accessToken, method = "POST",
                body = JSONObject()
                    .put("room_id", room.id)
                    .put("sender_public_id", realSession.publicId)
                    .put("body", msg.text)
                    .put("created_at", utcIso(System.currentTimeMillis())),
                prefer = "return=minimal"))
            msg.copy(text = localPlainOverride ?: msg.text)
        }
    }

    suspend fun editOnlineMessage(
        context: Context,
        roomId: String,
        messageId: String,
        newText: String,
        session: UserSession
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/messages?id=eq.${URLEncoder.encode(messageId, "UTF-8")}&room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                token = realSession.accessToken, method = "PATCH",
                body = JSONObject().put("body", newText).put("edited", true)))
            Unit
        }
    }

    suspend fun deleteOnlineMessageForAll(
        context: Context,
        roomId: String,
        messageId: String,
        session: UserSession
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/messages?id=eq.${URLEncoder.encode(messageId, "UTF-8")}&room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                token = realSession.accessToken, method = "DELETE"))
            Unit
        }
    }

    suspend fun fetchOnlineMessages(
        context: Context,
        roomId: String,
        myPublicId: String,
        session: UserSession
    ): List<ChatMessage> = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            val (body, _) = executeAuthenticated(context, realSession, request(
                "/rest/v1/messages?room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}&select=*&order=created_at.asc",
                token = realSession.accessToken))
            val array = JSONArray(body)
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                ChatMessage(
                    id = it.optString("id"),
                    text = decryptOnlineE2eeIfNeeded(context, roomId, it.optString("body")),
                    fromMe = it.optString("sender_public_id") == myPublicId,
                    timestamp = parseUtcIso(it.optString("created_at"))
                )
            }
        }.getOrDefault(emptyList())
    }

    fun loadAllDeviceContacts(context: Context): List<PhoneContactItem> {
        val items = ArrayList<PhoneContactItem>()
        try {
            val cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf("display_name", "data1"),
                null, null, "display_name ASC"
            ) ?: return emptyList()
            cursor.use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(0)?.trim().orEmpty()
                    val rawPhone = c.getString(1)?.trim().orEmpty()
                    if (name.isNotBlank() && rawPhone.isNotBlank()) {
                        val phone = Directory.normalizePhone(rawPhone)
                        if (phone.length >= 7) {
                            items.add(PhoneContactItem(name, phone, Directory.resolvePublicIdByPhone(phone)))
                        }
                    }
                }
            }
            return items.distinctBy { it.phone }
        } catch (e: SecurityException) {
            return emptyList()
        }
    }

    fun buildCallUrl(roomId: String, myPublicId: String, isVideo: Boolean): String {
        return "https://meet.ffmuc.net/SelnoMexV401_" +
            Crypto.sha256("SelnoMexCallV401::$roomId").take(16) +
            "#userInfo.displayName=%22" + URLEncoder.encode(myPublicId, "UTF-8") +
            "%22&config.startWithVideoMuted=" + (if (isVideo) "false" else "true") +
            "&config.prejoinPageEnabled=false&config.disableDeepLinking=true"
    }

    suspend fun fetchAparatVideos(query: String = ""): List<AparatVideo> = withContext(Dispatchers.IO) {
        emptyList<AparatVideo>()
    }

    suspend fun translateOnline(text: String, sourceLang: String = "auto", targetLang: String = ""): String =
        withContext(Dispatchers.IO) {
            translateQuick(text)
        }

    suspend fun pollIncomingMessagesAndNotify(
        context: Context,
        session: UserSession,
        currentlyOpenRoomId: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val (realSession, rooms) = fetchMyOnlineRooms(context, session).getOrThrow()
            for (room in rooms) {
                if (room.id == currentlyOpenRoomId) continue
                fetchOnlineMessages(context, room.id, realSession.publicId, realSession)
            }
        }
    }

    /** ترجمه سریع کلمه‌به‌کلمه از روی یک واژه‌نامه کوچک */
    fun translateQuick(text: String): String {
        val dictionary = mapOf(
            "" to "Hello",
            "" to "Greetings",
            "" to "Goodbye",
            "" to "Thank you",
            "" to "Thanks",
            "" to "How are you?",
            "" to "I am fine",
            "" to "School",
            "" to "Teacher", "" to "Teacher",
            "دانش آموز" to "Student",
            "" to "Message", "" to "Friend",
            "" to "Book", "" to "Class",
            "" to "Exam",
            "" to "Tomorrow",
            "" to "Today", "" to "Okay",
            "" to "Great", "" to "Yes",
            "" to "", "hello" to "",
            "" to "",
            "goodbye" to "",
            "" to "",
            "thanks" to "",
            "thank you" to "",
            "how are you" to "حالت چطوره؟",
            "school" to "",
            "teacher" to "دبیر / معلم",
            "student" to "",
            "message" to "", "friend" to "",
            "book" to "", "good" to "",
            "great" to "", "" to "",
            "yes" to "", "" to "",
            "today" to "",
            "tomorrow" to ""
        )
        val trimmed = text.trim()
        dictionary[trimmed.lowercase(Locale.ROOT)]?.let { return it }
        val translated = Regex("").split(trimmed).map { word ->
            dictionary[word.lowercase(Locale.ROOT).trim(*charArrayOf())] ?: word
        }.joinToString(" ")
        return if (translated == trimmed) "ترجمه فوری: «$trimmed" else translated
    }
}
