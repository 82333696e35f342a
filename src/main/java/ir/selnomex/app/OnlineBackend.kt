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
    val sharedHttpClient: OkHttpClient get() {
        val config = AloProxyStore.cachedConfig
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

    internal val http: OkHttpClient get() = sharedHttpClient

    internal fun baseUrl(): String = AppConfig.serverUrl.trimEnd(*charArrayOf())
    internal fun apiKey(): String = AppConfig.SUPABASE_ANON_KEY.trim()

    internal fun utcIso(ts: Long): String {
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(Date(ts))
    }

    private val mediaHttp: OkHttpClient
        get() = sharedHttpClient.newBuilder()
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

    internal fun request(path: String, accessToken: String? = null, method: String = "GET", body: JSONObject? = null,
                        prefer: String? = null): Request {
        val b = Request.Builder().url(baseUrl() + path)
            .addHeader("apikey", apiKey()).addHeader("Accept", "application/json")
        accessToken?.takeIf { it.isNotBlank() }?.let { b.addHeader("Authorization", "Bearer $it") }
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

    internal fun execute(req: Request): String {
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
    internal fun executeAuthenticated(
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

    /** ثبت/به‌روزرسانی پروفایل و کلید عمومی. */
    internal fun upsertProfile(context: Context, session: UserSession): UserSession {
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
                request("/rest/v1/profiles?on_conflict=user_id", accessToken = session.accessToken, method = "POST",
                    body = buildBody(publicId),
                    prefer = "resolution=merge-duplicates,return=minimal")
            )
        } catch (e: Exception) {
            // شناسه تکراری: با پسوندی از شناسه کاربر دوباره تلاش می‌شود
            if (e.message?.startsWith("خطای سرور 409:") != true) throw e
            publicId = publicId.take(24) + "_" + session.supabaseUid.take(4)
            executeAuthenticated(context, session,
                request("/rest/v1/profiles?on_conflict=user_id", accessToken = session.accessToken, method = "POST",
                    body = buildBody(publicId),
                    prefer = "resolution=merge-duplicates,return=minimal")
            )
        }
        val latestSession = result.second
        if (session.phone.isNotBlank()) {
            runCatching {
                val body = JSONObject().put("p_phone", Directory.normalizePhone(session.phone))
                executeAuthenticated(context, latestSession,
                    request("/rest/v1/rpc/set_my_offline_phone", accessToken = latestSession.accessToken, method = "POST", body = body))
            }
        }
        return latestSession.copy(publicId = publicId).also { Store.saveSession(context, it) }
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
        }
        if (body.startsWith(E2EE_PASS_PREFIX)) {
            val passphrase = Store.getRoomPassphrase(context, roomId)
            if (passphrase.isNotBlank()) {
                val key = Crypto.deriveSecretChatKey(roomId, passphrase)
                Crypto.decryptSmsSafeWithKey(body.removePrefix(E2EE_PASS_PREFIX), key)?.let { return it }
            }
        }
        return body
    }

    fun roomSecurityFingerprint(context: Context, roomId: String): String {
        val myPublicKey = Store.getOrCreateEcdhKeyPair(context).second
        val peerPublicKey = Store.getPeerPublicKey(context, roomId)
        return Crypto.computeSafetyNumber(myPublicKey, peerPublicKey)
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
                accessToken = realSession.accessToken))
            val taken = JSONArray(body).length() > 0
            taken to (if (taken) "@$handle" else "")
        }.getOrDefault(false to "")
    }

    fun botToRoom(bot: CustomBot): OnlineRoom {
        val subtitle = bot.description.ifBlank { "ربات اختصاصی الو" }
        return OnlineRoom(bot.roomId, bot.name, "", "@" + bot.handle, subtitle, inviteCode = bot.inviteLink,
            description = bot.description, memberCount = 0, isOnline = true, lastSeenText = "")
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
            inviteToken = o.optString("invite_token"),
            commands = commands,
            ownerPublicId = o.optString("owner_public_id", "")
        )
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
            .url(baseUrl() + "/storage/v1/object/${AppConfig.STORAGE_BUCKET}/" + safePath)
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
        return baseUrl() + "/storage/v1/object/public/${AppConfig.STORAGE_BUCKET}/" + safePath
    }

    suspend fun markRoomMessagesReadOnline(context: Context, session: UserSession, roomId: String): Any = withContext(Dispatchers.IO) {
        runCatching {
            val realSession = ensureOnlineSession(context, session)
            executeAuthenticated(context, realSession, request(
                "/rest/v1/rpc/mark_room_read", accessToken = realSession.accessToken, method = "POST",
                body = JSONObject().put("p_room_id", roomId)))
        }
    }

    /** ساعت فعلی برای نمایش «آخرین اتصال» */
    fun now(): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())

    /**
     * Restores the signed-in account from the server: profile, then room list. Null when the
     * server cannot be reached, so the caller stays on cached chats.
     */
    suspend fun restoreAccount(context: Context, session: UserSession): UserSession? = runCatching {
        fetchMyOnlineRooms(context, fetchMyProfileOnline(context, session)).getOrThrow().first
    }.getOrNull()

    /**
     * The server keeps no subscription state (the contract has none), and the paid level is never
     * raised from here, so the session is kept as it is.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun refreshSubscriptionIfEnabled(context: Context, session: UserSession, onUpdateSession: (UserSession) -> Unit) = Unit

    /** شناسه پایدار گفتگو: همان نوع و همان بذر همیشه همان شناسه را می‌دهند */
    fun buildRoomStableId(type: String, seed: String): String =
        type.lowercase(Locale.ROOT) + "_" + Crypto.sha256("$type::$seed").take(16)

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
        return AppConfig.webServiceUrl("https://meet.ffmuc.net") + "/SelnoMexV401_" +
            Crypto.sha256("SelnoMexCallV401::$roomId").take(16) +
            "#userInfo.displayName=%22" + URLEncoder.encode(myPublicId, "UTF-8") +
            "%22&config.startWithVideoMuted=" + (if (isVideo) "false" else "true") +
            "&config.prejoinPageEnabled=false&config.disableDeepLinking=true"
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
