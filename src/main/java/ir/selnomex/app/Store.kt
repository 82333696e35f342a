/*
 * Keeps almost all of the app's local state as keys in one SharedPreferences instance, which
 * prefs() opens lazily as encrypted preferences and replaces with a plain private file if that
 * setup throws. Structured values such as sessions, rooms, messages, bots, stories and posts are
 * written as JSON strings with short field names, and read back with a default for each missing
 * field. Many keys end in the value of currentAccountScope, which keeps rooms, messages, drafts,
 * folders and bots separate for each signed-in account. Message lists are also held in
 * messagesMemCache, and writes to rooms or messages bump roomsVersion, a Compose state that
 * readers can observe. Most writes use apply(), so the disk write is asynchronous but the next
 * read through the same instance sees the new value.
 */
package ir.selnomex.app

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object Store {
    /**
     * Id of the built-in saved-messages room. getOnlineRooms adds a room with this id when none is
     * stored, pruneServerRoomsNotIn always keeps it, and deleteOnlineRoom ignores requests to
     * delete it.
     */
    const val SAVED_MESSAGES_ROOM_ID = "SAVED_MESSAGES_LOCAL"

    @Volatile
    private var cachedVaultPrefs: SharedPreferences? = null

    /** کش حافظه‌ای پیام‌ها به تفکیک حساب و چت. */
    private val messagesMemCache = ConcurrentHashMap<String, List<ChatMessage>>()

    /**
     * Carries no data of its own. Only its changing value matters: composables that read
     * roomsVersion are invalidated whenever rooms or messages are written.
     */
    private val roomsVersionState = mutableIntStateOf(0)
    val roomsVersion: Int get() = roomsVersionState.intValue
    /**
     * Adds one to the version. saveMessages and persistRooms call this after every write, and
     * clearInMemoryCaches does the same increment.
     */
    fun bumpRoomsVersion() {
        roomsVersionState.intValue = roomsVersionState.intValue + 1
    }

    /**
     * Drops the cached message lists for every account scope, so the next getMessages call
     * re-reads preferences under whatever scope is current. It then bumps the version so the UI
     * reloads. It is called on account switches and logouts, which change the scope.
     */
    fun clearInMemoryCaches() {
        messagesMemCache.clear()
        roomsVersionState.intValue = roomsVersionState.intValue + 1
    }

    /**
     * Builds the per-account suffix used in scoped storage keys. It picks the first non-blank
     * value among the stored supabase_uid and public_id, and uses "default" when both are blank.
     * Changing this mapping would leave data already saved under the old suffixes unreachable.
     */
    fun currentAccountScope(context: Context): String {
        val p = prefs(context)
        val uid = p.getString("supabase_uid", "")?.trim().orEmpty()
        val public = p.getString("public_id", "")?.trim().orEmpty()
        val raw = when {
            uid.isNotBlank() -> uid
            public.isNotBlank() -> public
            else -> "default"
        }
        // Lowercases the id and turns each character outside a-z, 0-9, underscore and hyphen into
        // an underscore. For example, a public_id of "IDpublic12" with no uid gives "idpublic12",
        // and a uid of "Ab.C" gives "ab_c".
        return raw.lowercase().replace(Regex("[^a-z0-9_-]"), "_")
    }

    /**
     * Uses double-checked lazy creation. The first check returns without locking, and the second
     * check inside synchronized(this) ensures only one thread builds the instance.
     * applicationContext is used so the cached object never holds on to an Activity.
     */
    private fun prefs(context: Context): SharedPreferences {
        cachedVaultPrefs?.let { return it }
        synchronized(this) {
            cachedVaultPrefs?.let { return it }
            val ctx = context.applicationContext
            val prefs = try {
                // Builds the master key with the AES256_GCM scheme. The androidx security library
                // keeps this key in the Android Keystore.
                val masterKey = MasterKey.Builder(ctx)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                // Preference names are encrypted with deterministic AES256_SIV, so looking up a
                // name gives the same stored key each time. Values are encrypted with AES256_GCM.
                EncryptedSharedPreferences.create(
                    ctx,
                    "selnomex_v40_vault",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // If building the key or the encrypted file throws any Exception, a plain
                // MODE_PRIVATE file with a different name is used instead. Entries in one file are
                // not visible from the other.
                ctx.getSharedPreferences("selnomex_v40_fallback", Context.MODE_PRIVATE)
            }
            // The chosen instance is cached for the life of the process. If the plain file was
            // chosen, the encrypted file is not tried again until the process restarts.
            cachedVaultPrefs = prefs
            return prefs
        }
    }

    // ========================== BAN & SECURITY ==========================
    fun banPhoneAndEmail(context: Context, phone: String, email: String, reason: String) {
        // Adds a phone and an email to the ban sets. Blank inputs are skipped. Only one ban_reason
        // is stored, so each call overwrites the reason used for every earlier ban.
        val p = prefs(context)
        // The returned set is copied into a new mutable set before changes. Android requires that
        // the set returned by getStringSet is never modified in place.
        val bPhones = (p.getStringSet("banned_phones", emptySet()) ?: emptySet()).toMutableSet()
        val bEmails = (p.getStringSet("banned_emails", emptySet()) ?: emptySet()).toMutableSet()
        // The phone is stored in the form Directory.normalizePhone returns, so
        // isPhoneOrEmailBanned must normalize the same way before it compares.
        val cleanPhone = Directory.normalizePhone(phone)
        if (cleanPhone.isNotBlank()) bPhones.add(cleanPhone)
        if (email.isNotBlank()) bEmails.add(email.trim().lowercase())
        p.edit()
            .putStringSet("banned_phones", bPhones)
            .putStringSet("banned_emails", bEmails)
            .putString("ban_reason", reason)
            .apply()
    }

    /**
     * Returns the stored ban reason when the normalized phone or the trimmed, lowercased email is
     * in a ban set, and null otherwise. The phone is checked first. The Persian default texts are
     * returned only when no ban_reason key exists.
     */
    fun isPhoneOrEmailBanned(context: Context, phone: String, email: String): String? {
        val p = prefs(context)
        val bPhones = p.getStringSet("banned_phones", emptySet()) ?: emptySet()
        val bEmails = p.getStringSet("banned_emails", emptySet()) ?: emptySet()
        val cleanPhone = Directory.normalizePhone(phone)
        if (cleanPhone.isNotBlank() && bPhones.contains(cleanPhone)) return p.getString("ban_reason", "این شماره تلفن به دلیل نقض قوانین مسدود شده است.")
        if (email.isNotBlank() && bEmails.contains(email.trim().lowercase())) return p.getString("ban_reason", "این ایمیل به دلیل نقض قوانین مسدود شده است.")
        return null
    }

    // ========================== USER SESSIONS & MULTI ACCOUNT ==========================
    private const val KEY_SAVED_ACCOUNTS = "saved_accounts_v42"

    /**
     * Serializes a full session, tokens included, for the saved-accounts list. The field names
     * must match jsonToSession and are the same names that writeActiveSessionOnly uses as flat
     * keys.
     */
    private fun sessionToJson(s: UserSession): JSONObject = JSONObject().apply {
        put("public_id", s.publicId)
        put("personal_id", s.personalId)
        put("extra_ids", JSONArray().apply { s.extraIds.forEach { put(it) } })
        put("phone", s.phone)
        put("email", s.email)
        put("first_name", s.firstName)
        put("last_name", s.lastName)
        put("bio", s.bio)
        put("birth_date", s.birthDate)
        put("avatar_b64", s.avatarBase64)
        put("avatar_url", s.avatarUrl)
        put("music_title", s.profileMusicTitle)
        put("music_uri", s.profileMusicUri)
        put("music_url", s.profileMusicUrl)
        put("is_dev", s.isDeveloper)
        put("role_title", s.roleTitle)
        put("credit", s.creditToman)
        put("supabase_uid", s.supabaseUid)
        put("access_token", s.accessToken)
        put("refresh_token", s.refreshToken)
        put("profile_color_hex", s.profileColorHex)
    }

    /**
     * Returns null when public_id is blank, so getSavedAccounts' mapNotNull drops entries with no
     * identity. Other missing fields default to empty strings, credit to 0, developer to false,
     * and role to "کاربر".
     */
    private fun jsonToSession(o: JSONObject): UserSession? {
        val pid = o.optString("public_id", "")
        if (pid.isBlank()) return null
        val extras = mutableListOf<String>()
        o.optJSONArray("extra_ids")?.let { arr -> for (i in 0 until arr.length()) extras.add(arr.getString(i)) }
        return UserSession(
            publicId = pid,
            personalId = o.optString("personal_id", ""),
            extraIds = extras,
            phone = o.optString("phone", ""),
            email = o.optString("email", ""),
            firstName = o.optString("first_name", ""),
            lastName = o.optString("last_name", ""),
            bio = o.optString("bio", ""),
            birthDate = o.optString("birth_date", ""),
            avatarBase64 = o.optString("avatar_b64", ""),
            avatarUrl = o.optString("avatar_url", ""),
            profileMusicTitle = o.optString("music_title", ""),
            profileMusicUri = o.optString("music_uri", ""),
            profileMusicUrl = o.optString("music_url", ""),
            isDeveloper = o.optBoolean("is_dev", false),
            roleTitle = o.optString("role_title", "کاربر"),
            creditToman = o.optLong("credit", 0L),
            supabaseUid = o.optString("supabase_uid", ""),
            accessToken = o.optString("access_token", ""),
            refreshToken = o.optString("refresh_token", ""),
            profileColorHex = o.optString("profile_color_hex", "")
        )
    }

    /**
     * Decides in three steps whether two sessions are the same account. First, equal non-blank
     * supabase uids match. Next, equal non-blank normalized phones match. Last, public ids are
     * compared ignoring case. For example, two sessions with different uids but the same
     * normalized phone count as the same account. Two blank uids do not match in the first step
     * and fall through to the later checks.
     */
    private fun isSameAccount(a: UserSession, b: UserSession): Boolean {
        if (a.supabaseUid.isNotBlank() && b.supabaseUid.isNotBlank() && a.supabaseUid == b.supabaseUid) return true
        val pa = Directory.normalizePhone(a.phone)
        val pb = Directory.normalizePhone(b.phone)
        if (pa.isNotBlank() && pb.isNotBlank() && pa == pb) return true
        return a.publicId.equals(b.publicId, ignoreCase = true)
    }

    /**
     * Parses the stored accounts list and treats an unparseable string as empty. If the list is
     * empty and an active session exists, that session is saved as the only entry and returned, so
     * the list is seeded the first time it is read.
     */
    fun getSavedAccounts(context: Context): List<UserSession> {
        val p = prefs(context)
        val raw = p.getString(KEY_SAVED_ACCOUNTS, null)
        val fromStorage = if (raw != null) {
            val arr = runCatching { JSONArray(raw) }.getOrNull()
            if (arr != null) (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { jsonToSession(it) } } else emptyList()
        } else emptyList()
        if (fromStorage.isEmpty()) {
            val current = getSession(context)
            if (current != null) {
                persistSavedAccounts(context, listOf(current))
                return listOf(current)
            }
        }
        // Caps the result at two accounts, the same limit that persistSavedAccounts and
        // canAddAnotherAccount use.
        return fromStorage.take(2)
    }

    /**
     * Stores whole sessions, tokens included, so switchAccount and logoutAccount can restore an
     * account without asking the user again. Only the first two entries are written.
     */
    private fun persistSavedAccounts(context: Context, list: List<UserSession>) {
        val arr = JSONArray()
        list.take(2).forEach { arr.put(sessionToJson(it)) }
        prefs(context).edit().putString(KEY_SAVED_ACCOUNTS, arr.toString()).apply()
    }

    /**
     * True only when fewer than two accounts are saved. Because getSavedAccounts seeds from the
     * active session, a signed-in user with an empty list counts as one account here.
     */
    fun canAddAnotherAccount(context: Context): Boolean = getSavedAccounts(context).size < 2

    /**
     * Returns false for a phone that normalizes to blank, so accounts with empty phones never
     * match each other. Each saved phone is normalized again before it is compared.
     */
    fun hasAccountWithPhone(context: Context, phone: String): Boolean {
        val target = Directory.normalizePhone(phone)
        if (target.isBlank()) return false
        return getSavedAccounts(context).any { Directory.normalizePhone(it.phone) == target }
    }

    /**
     * Writes the active session as flat keys that getSession reads back, and leaves the
     * saved-accounts list unchanged. extra_ids is stored as a JSON array string. Writing public_id
     * and supabase_uid changes what currentAccountScope returns, and so which scoped keys every
     * later call reads.
     */
    private fun writeActiveSessionOnly(context: Context, session: UserSession) {
        val extrasArr = JSONArray().apply { session.extraIds.forEach { put(it) } }
        prefs(context).edit()
            .putString("public_id", session.publicId)
            .putString("personal_id", session.personalId)
            .putString("extra_ids", extrasArr.toString())
            .putString("phone", session.phone)
            .putString("email", session.email)
            .putString("first_name", session.firstName)
            .putString("last_name", session.lastName)
            .putString("bio", session.bio)
            .putString("birth_date", session.birthDate)
            .putString("avatar_b64", session.avatarBase64)
            .putString("avatar_url", session.avatarUrl)
            .putString("music_title", session.profileMusicTitle)
            .putString("music_uri", session.profileMusicUri)
            .putString("music_url", session.profileMusicUrl)
            .putBoolean("is_dev", session.isDeveloper)
            .putString("role_title", session.roleTitle)
            .putLong("credit", session.creditToman)
            .putString("supabase_uid", session.supabaseUid)
            .putString("access_token", session.accessToken)
            .putString("refresh_token", session.refreshToken)
            .putString("profile_color_hex", session.profileColorHex)
            .apply()
    }

    /**
     * Sets the given session as active and upserts it into the saved list. A matching saved entry
     * is replaced. Otherwise the session is appended only while fewer than two are saved, so a
     * third account becomes active without being added to the list.
     */
    fun saveSession(context: Context, session: UserSession) {
        // Must run before writeActiveSessionOnly, because after that write the stored session is
        // already the new one and no account switch could be detected.
        val previous = getSession(context)
        val switchedAccount = previous != null && !isSameAccount(previous, session)
        writeActiveSessionOnly(context, session)
        // If the list was empty, getSavedAccounts seeds it with the session just written, and
        // indexOfFirst then finds that entry and replaces it, so no duplicate is created.
        val accounts = getSavedAccounts(context).toMutableList()
        val idx = accounts.indexOfFirst { isSameAccount(it, session) }
        if (idx >= 0) accounts[idx] = session
        else if (accounts.size < 2) accounts.add(session)
        persistSavedAccounts(context, accounts)
        // Message caches are cleared only when the account really changed. A refresh of the same
        // account keeps them.
        if (switchedAccount) clearInMemoryCaches()
    }

    /**
     * Overwrites the active session keys only; the saved list is untouched. The caches are cleared
     * because the scope, and so every scoped key, has changed.
     */
    fun switchAccount(context: Context, target: UserSession): UserSession {
        writeActiveSessionOnly(context, target)
        clearInMemoryCaches()
        return target
    }

    /**
     * Removes the target from the saved list. If the target was active, or nothing was active, the
     * first remaining account is made active and returned. If none remains, the identity and token
     * keys are removed and null is returned. Otherwise the current session is returned unchanged.
     */
    fun logoutAccount(context: Context, target: UserSession): UserSession? {
        // If the stored list was empty, getSavedAccounts seeds it with the active session first,
        // and the filter then removes that entry when it is the target.
        val accounts = getSavedAccounts(context).filterNot { isSameAccount(it, target) }
        persistSavedAccounts(context, accounts)
        val current = getSession(context)
        if (current == null || isSameAccount(current, target)) {
            val next = accounts.firstOrNull()
            if (next != null) {
                writeActiveSessionOnly(context, next)
                clearInMemoryCaches()
                return next
            }
            // Only these four keys are removed; profile fields such as name and phone stay stored.
            // getSession returns null once public_id is gone, and currentAccountScope falls back
            // to "default" when supabase_uid is gone too.
            prefs(context).edit()
                .remove("public_id")
                .remove("supabase_uid")
                .remove("access_token")
                .remove("refresh_token")
                .apply()
            clearInMemoryCaches()
            return null
        }
        return current
    }

    /**
     * Whether a user is signed in is decided only by the presence of public_id. Every other field
     * falls back to an empty default, and an unparseable extra_ids string gives an empty list.
     */
    fun getSession(context: Context): UserSession? {
        val p = prefs(context)
        val pid = p.getString("public_id", null) ?: return null
        
        val extras = mutableListOf<String>()
        val extraArrStr = p.getString("extra_ids", null)
        if (extraArrStr != null) {
            val arr = runCatching { JSONArray(extraArrStr) }.getOrNull()
            if (arr != null) {
                for (i in 0 until arr.length()) extras.add(arr.getString(i))
            }
        }

        return UserSession(
            publicId = pid,
            personalId = p.getString("personal_id", "") ?: "",
            extraIds = extras,
            phone = p.getString("phone", "") ?: "",
            email = p.getString("email", "") ?: "",
            firstName = p.getString("first_name", "") ?: "",
            lastName = p.getString("last_name", "") ?: "",
            bio = p.getString("bio", "") ?: "",
            birthDate = p.getString("birth_date", "") ?: "",
            avatarBase64 = p.getString("avatar_b64", "") ?: "",
            avatarUrl = p.getString("avatar_url", "") ?: "",
            profileMusicTitle = p.getString("music_title", "") ?: "",
            profileMusicUri = p.getString("music_uri", "") ?: "",
            profileMusicUrl = p.getString("music_url", "") ?: "",
            isDeveloper = p.getBoolean("is_dev", false),
            roleTitle = p.getString("role_title", "کاربر") ?: "کاربر",
            creditToman = p.getLong("credit", 0L),
            supabaseUid = p.getString("supabase_uid", "") ?: "",
            accessToken = p.getString("access_token", "") ?: "",
            refreshToken = p.getString("refresh_token", "") ?: "",
            profileColorHex = p.getString("profile_color_hex", "") ?: ""
        )
    }

    /**
     * Passes the active session to logoutAccount, so another saved account may become active. Only
     * when no session exists does it remove the four keys directly.
     */
    fun logout(context: Context) {
        val current = getSession(context)
        if (current != null) logoutAccount(context, current)
        else prefs(context).edit()
            .remove("public_id")
            .remove("supabase_uid")
            .remove("access_token")
            .remove("refresh_token")
            .apply()
    }

    /**
     * A blank PIN removes the stored hash, which turns the PIN off. Otherwise only the output of
     * Crypto.hashPin is stored, never the PIN itself.
     */
    fun setPin(context: Context, pin: String) {
        if (pin.isBlank()) prefs(context).edit().remove("app_pin_hash").apply()
        else prefs(context).edit().putString("app_pin_hash", Crypto.hashPin(pin)).apply()
    }

    fun hasPin(context: Context): Boolean = !prefs(context).getString("app_pin_hash", null).isNullOrBlank()

    /**
     * Returns true whenever no hash is stored, so any input passes when no PIN has been set.
     * Otherwise the result comes from Crypto.verifyPin applied to the input and the stored hash.
     */
    fun verifyPin(context: Context, entered: String): Boolean {
        val saved = prefs(context).getString("app_pin_hash", null) ?: return true
        return Crypto.verifyPin(entered, saved)
    }

    // ========================== THEME CONFIGS ==========================
    fun saveThemeConfig(context: Context, cfg: ThemeConfig) {
        // The key names here must match those in loadThemeConfig; a renamed key is read back as
        // its default.
        prefs(context).edit()
            .putString("theme_style_v41", cfg.styleName)
            .putBoolean("theme_dark", cfg.isDark)
            .putString("theme_bubble_hex", cfg.customBubbleHex)
            .putInt("theme_wallpaper", cfg.wallpaperIndex)
            .putFloat("theme_font_scale", cfg.fontScale)
            .putInt("theme_bubble_corner", cfg.bubbleCornerDp)
            .putBoolean("theme_compact_list", cfg.compactChatList)
            .putBoolean("theme_show_sec", cfg.showSecondsInTime)
            .putBoolean("theme_reduce_motion", cfg.reduceMotion)
            .putString("theme_visual_world_v468", cfg.visualWorld)
            .putFloat("theme_motion_intensity", cfg.motionIntensity)
            .putString("theme_fav_worlds", cfg.favoriteWorlds)
            .apply()
    }

    /**
     * Reads each theme field with its default. For example, a missing font scale gives 1.0 and a
     * missing bubble corner gives 18.
     */
    fun loadThemeConfig(context: Context): ThemeConfig {
        val p = prefs(context)
        // Used when no style has been saved.
        val style = p.getString("theme_style_v41", "SIGNATURE_PURPLE") ?: "SIGNATURE_PURPLE"
        return ThemeConfig(
            styleName = style,
            isDark = p.getBoolean("theme_dark", false),
            customBubbleHex = p.getString("theme_bubble_hex", "") ?: "",
            wallpaperIndex = p.getInt("theme_wallpaper", 0),
            fontScale = p.getFloat("theme_font_scale", 1.0f),
            bubbleCornerDp = p.getInt("theme_bubble_corner", 18),
            compactChatList = p.getBoolean("theme_compact_list", false),
            showSecondsInTime = p.getBoolean("theme_show_sec", false),
            reduceMotion = p.getBoolean("theme_reduce_motion", false),
            visualWorld = VisualWorld.fromNameSafe(p.getString("theme_visual_world_v468", "LIQUID_GLASS")).name,
            motionIntensity = p.getFloat("theme_motion_intensity", 1f).coerceIn(0.5f, 1.4f),
            favoriteWorlds = p.getString("theme_fav_worlds", "") ?: ""
        )
    }

    // ========================== PRIVACY & SECURITY ==========================
    fun savePrivacyConfig(context: Context, cfg: PrivacyConfig) {
        // The key names here must match those in loadPrivacyConfig. Audience choices are stored as
        // their label strings.
        prefs(context).edit()
            .putString("priv_phone", cfg.showPhone)
            .putString("priv_last_seen", cfg.showLastSeen)
            .putString("priv_avatar", cfg.showAvatar)
            .putString("priv_fwd", cfg.showForwardAuthor)
            .putString("priv_calls", cfg.allowCalls)
            .putString("priv_birth", cfg.showBirthDate)
            .putString("priv_bio", cfg.showBio)
            .putString("priv_music", cfg.showProfileMusic)
            .putString("priv_2fa", cfg.twoFactorCode)
            .putInt("priv_autodel", cfg.autoDeleteDays)
            .apply()
    }

    fun loadPrivacyConfig(context: Context): PrivacyConfig {
        val p = prefs(context)
        return PrivacyConfig(
            showPhone = p.getString("priv_phone", "هیچ‌کس") ?: "هیچ‌کس",
            showLastSeen = p.getString("priv_last_seen", "همه") ?: "همه",
            showAvatar = p.getString("priv_avatar", "همه") ?: "همه",
            showForwardAuthor = p.getString("priv_fwd", "همه") ?: "همه",
            allowCalls = p.getString("priv_calls", "همه") ?: "همه",
            showBirthDate = p.getString("priv_birth", "مخاطبین") ?: "مخاطبین",
            showBio = p.getString("priv_bio", "همه") ?: "همه",
            showProfileMusic = p.getString("priv_music", "همه") ?: "همه",
            twoFactorCode = p.getString("priv_2fa", "") ?: "",
            autoDeleteDays = p.getInt("priv_autodel", 0)
        )
    }

    // ========================== NOTIFICATION CONFIGS ==========================
    fun saveNotificationConfig(context: Context, cfg: NotificationConfig) {
        // Every flag is stored under its own key; the key names must match those in
        // loadNotificationConfig.
        prefs(context).edit()
            .putBoolean("notif_enabled", cfg.enabled)
            .putBoolean("notif_sound", cfg.soundEnabled)
            .putBoolean("notif_vibrate", cfg.vibrateEnabled)
            .putBoolean("notif_preview", cfg.previewEnabled)
            .putBoolean("notif_channels", cfg.channels)
            .putBoolean("notif_groups", cfg.groups)
            .putBoolean("notif_chats", cfg.chats)
            .putBoolean("notif_chat_badges", cfg.chatBadges)
            .putBoolean("notif_ar_invite", cfg.arInvite)
            .apply()
    }

    /**
     * Every notification flag defaults to true, so before the first save everything counts as
     * enabled.
     */
    fun loadNotificationConfig(context: Context): NotificationConfig {
        val p = prefs(context)
        return NotificationConfig(
            enabled = p.getBoolean("notif_enabled", true),
            soundEnabled = p.getBoolean("notif_sound", true),
            vibrateEnabled = p.getBoolean("notif_vibrate", true),
            previewEnabled = p.getBoolean("notif_preview", true),
            channels = p.getBoolean("notif_channels", true),
            groups = p.getBoolean("notif_groups", true),
            chats = p.getBoolean("notif_chats", true),
            chatBadges = p.getBoolean("notif_chat_badges", true),
            arInvite = p.getBoolean("notif_ar_invite", true)
        )
    }

    // ========================== ACTIVE SESSIONS ==========================
    fun getActiveSessions(context: Context): List<ActiveSessionItem> {
        // On the first call, when no key is stored, two built-in entries are written and returned.
        // The first, marked current, is named from Build.MANUFACTURER and Build.MODEL. An
        // unparseable stored string returns an empty list and is not rewritten.
        val p = prefs(context)
        val st = p.getString("active_sessions_v40", null)
        if (st == null) {
            val defaults = listOf(
                ActiveSessionItem("sess_current", "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}", "Android • الو ۴.۰.۰", "ایران • آنلاین", "اکنون (نشست فعلی)", true),
                ActiveSessionItem("sess_web_1", "مرورگر وب دسکتاپ", "Web Client 4.2", "ایران", "۲ ساعت پیش", false)
            )
            saveActiveSessions(context, defaults)
            return defaults
        }
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            arr.optJSONObject(i)?.let { obj ->
                ActiveSessionItem(obj.optString("id"), obj.optString("dev"), obj.optString("plat"), obj.optString("loc"), obj.optString("last"), obj.optBoolean("cur", false))
            }
        }
    }

    /**
     * Writes each entry with short field names that getActiveSessions reads back. The whole list
     * replaces what was stored.
     */
    fun saveActiveSessions(context: Context, list: List<ActiveSessionItem>) {
        val arr = JSONArray()
        list.forEach {
            arr.put(JSONObject().apply {
                put("id", it.id); put("dev", it.deviceName); put("plat", it.platform); put("loc", it.location); put("last", it.lastActive); put("cur", it.isCurrent)
            })
        }
        prefs(context).edit().putString("active_sessions_v40", arr.toString()).apply()
    }

    /**
     * Keeps only the entries flagged isCurrent and saves them. This changes only the locally
     * stored list.
     */
    fun terminateOtherSessions(context: Context) {
        val current = getActiveSessions(context).filter { it.isCurrent }
        saveActiveSessions(context, current)
    }

    // ========================== CUSTOM CHAT FOLDERS ==========================
    fun getCustomFolders(context: Context): List<String> {
        // Reads the folder list for the current account. If the scoped key is missing, it falls
        // back to the unscoped key custom_folders_v40.
        val scopeKey = "custom_folders_v499_" + currentAccountScope(context)
        val prefs = prefs(context)
        val st = prefs.getString(scopeKey, null)
            ?: prefs.getString("custom_folders_v40", null)
        // When neither key exists, the default folders are saved under the scoped key and
        // returned. After that the unscoped key is no longer read for this scope.
        if (st == null) {
            val def = listOf("همه", "خصوصی", "گروه‌ها", "کانال‌ها", "محرمانه", "بایگانی")
            saveCustomFolders(context, def)
            return def
        }
        // If the stored string does not parse, the method returns a list holding only "همه" and
        // does not rewrite storage.
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return listOf("همه")
        return (0 until arr.length()).map { arr.getString(it) }
    }

    /**
     * Always writes to the scoped key. "همه" is put first when the list lacks it; for example,
     * ["کار"] is stored as ["همه", "کار"]. Duplicates are not removed.
     */
    fun saveCustomFolders(context: Context, folders: List<String>) {
        val scopeKey = "custom_folders_v499_" + currentAccountScope(context)
        val list = if (folders.contains("همه")) folders else listOf("همه") + folders
        val arr = JSONArray().apply { for (f in list) put(f) }
        prefs(context).edit().putString(scopeKey, arr.toString()).apply()
    }

    // ========================== BUSINESS MODE ==========================
    fun saveBusinessConfig(context: Context, cfg: BusinessConfig) {
        // Quick replies and tags are stored as JSON array strings; loadBusinessConfig turns them
        // back into lists.
        val arrQ = JSONArray().apply { cfg.quickReplies.forEach { put(it) } }
        val arrT = JSONArray().apply { cfg.customerTags.forEach { put(it) } }
        prefs(context).edit()
            .putString("biz_welcome", cfg.autoWelcome)
            .putString("biz_quick", arrQ.toString())
            .putString("biz_tags", arrT.toString())
            .apply()
    }

    /**
     * A missing list key falls back to the default list of a new BusinessConfig. The welcome text
     * falls back to that default, and then to an empty string.
     */
    fun loadBusinessConfig(context: Context): BusinessConfig {
        val p = prefs(context)
        val stQ = p.getString("biz_quick", null)
        val quicks = if (stQ == null) BusinessConfig().quickReplies else (JSONArray(stQ).let { a -> (0 until a.length()).map { a.getString(it) } })
        val stT = p.getString("biz_tags", null)
        val tags = if (stT == null) BusinessConfig().customerTags else (JSONArray(stT).let { a -> (0 until a.length()).map { a.getString(it) } })
        return BusinessConfig(autoWelcome = p.getString("biz_welcome", BusinessConfig().autoWelcome) ?: "", quickReplies = quicks, customerTags = tags)
    }

    // ========================== BLOCKED USERS & FAVORITES ==========================
    fun getBlockedUsers(context: Context): Set<String> = prefs(context).getStringSet("blocked_users", emptySet())?.toSet() ?: emptySet()
    /**
     * Toggles the id in the blocked set. It returns true when the user is now blocked and false
     * when the user was unblocked. The set is not scoped per account.
     */
    fun toggleBlockUser(context: Context, publicId: String): Boolean {
        val set = getBlockedUsers(context).toMutableSet()
        val isBlocked = !set.contains(publicId)
        if (isBlocked) set.add(publicId) else set.remove(publicId)
        prefs(context).edit().putStringSet("blocked_users", set).apply()
        return isBlocked
    }

    /**
     * Returns a copy, so callers can change the result without touching the stored set.
     */
    fun getCloseFriends(context: Context): Set<String> = prefs(context).getStringSet("close_friends", emptySet())?.toSet() ?: emptySet()
    /**
     * Adds the id when it is absent and removes it when present. The set is shared by all accounts
     * on the device.
     */
    fun toggleCloseFriend(context: Context, publicId: String) {
        val set = getCloseFriends(context).toMutableSet()
        if (set.contains(publicId)) set.remove(publicId) else set.add(publicId)
        prefs(context).edit().putStringSet("close_friends", set).apply()
    }

    // ========================== DRAFTS ==========================
    fun saveDraft(context: Context, chatId: String, draft: String) {
        // The draft key combines the account scope with the chat id, so each account keeps its own
        // draft for the same chat.
        val scope = currentAccountScope(context)
        prefs(context).edit().putString("draft_${scope}_$chatId", draft).apply()
    }

    /**
     * Returns an empty string when no draft exists for this account and chat.
     */
    fun loadDraft(context: Context, chatId: String): String {
        val scope = currentAccountScope(context)
        return prefs(context).getString("draft_${scope}_$chatId", "") ?: ""
    }

    // ========================== MINI GAMES SCORES ==========================
    fun getHighScore(context: Context, gameKey: String): Int = prefs(context).getInt("highscore_$gameKey", 0)
    /**
     * Writes only when the new score is strictly higher; equal or lower scores leave the record
     * unchanged.
     */
    fun saveHighScore(context: Context, gameKey: String, score: Int) {
        val current = getHighScore(context, gameKey)
        if (score > current) prefs(context).edit().putInt("highscore_$gameKey", score).apply()
    }

    // ========================== MESSAGES STORAGE ==========================
    private fun serializeMessages(list: List<ChatMessage>): String {
        // Only the last 350 messages are written. saveMessages still caches the full list in
        // memory, so the cache can hold more than storage until it is cleared or reloaded.
        val arr = JSONArray()
        list.takeLast(350).forEach { m ->
            val reactObj = JSONObject().apply { m.reactions.forEach { (k, v) -> put(k, v) } }
            val pollOptsArr = JSONArray().apply { m.pollOptions.forEach { put(it) } }
            // JSON object keys must be strings, so integer option indexes become text here.
            // getMessages turns them back with toIntOrNull.
            val pollVotesObj = JSONObject().apply { m.pollVotes.forEach { (k, v) -> put(k.toString(), v) } }

            // These short field names must match the ones getMessages reads; a renamed key is read
            // back as its default.
            arr.put(JSONObject().apply {
                put("id", m.id); put("chatId", m.chatId); put("sender", m.senderPublicId)
                put("text", m.text); put("ts", m.timestamp); put("mine", m.isMine); put("ch", m.channel)
                put("reply", m.replyToText); put("replyId", m.replyToId)
                put("reply2", m.replyToText2); put("replyId2", m.replyToId2)
                put("fwd", m.forwardedFrom)
                put("album", JSONArray().apply { m.albumPaths.forEach { put(it) } })
                put("editedAt", m.editedAt)
                put("chPostId", m.linkedChannelPostId)
                put("type", m.messageType); put("mUrl", m.mediaUrl); put("mLocal", m.mediaLocalPath)
                put("mDur", m.mediaDurationMs); put("edited", m.isEdited); put("pinned", m.isPinned)
                put("silent", m.isSilent); put("sched", m.scheduledFor); put("exp", m.expiresAt)
                put("topic", m.topicName); put("views", m.viewCount); put("status", m.status)
                put("react", reactObj); put("pOpt", pollOptsArr); put("pVotes", pollVotesObj)
                put("pQuiz", m.pollIsQuiz); put("pCorrect", m.pollCorrectIndex)
            })
        }
        return arr.toString()
    }

    /**
     * The cache gets the full list first, and storage gets at most 350 messages. Both use the same
     * scope, and the version bump tells observers to reload.
     */
    fun saveMessages(context: Context, chatId: String, list: List<ChatMessage>) {
        val scope = currentAccountScope(context)
        messagesMemCache["$scope::$chatId"] = list
        prefs(context).edit().putString("chat_${scope}_$chatId", serializeMessages(list)).apply()
        bumpRoomsVersion()
    }

    /**
     * Writes the message to AloFastDb and also upserts it by id into the preference list. A known
     * id is replaced in place, keeping its position; a new id is appended at the end.
     */
    fun appendMessage(context: Context, msg: ChatMessage) {
        AloFastDb.upsertMessage(context, msg)
        val list = getMessages(context, msg.chatId).toMutableList()
        val existingIdx = list.indexOfFirst { it.id == msg.id }
        if (existingIdx >= 0) list[existingIdx] = msg
        else list.add(msg)
        saveMessages(context, msg.chatId, list)
    }

    /**
     * Sets the new text, isEdited and an editedAt time for the matching id. If no message matches,
     * the unchanged list is still saved and the version is still bumped.
     */
    fun updateMessageText(context: Context, chatId: String, messageId: String, newText: String) {
        val now = System.currentTimeMillis()
        val updated = getMessages(context, chatId).map {
            if (it.id == messageId) it.copy(text = newText, isEdited = true, editedAt = now) else it
        }
        saveMessages(context, chatId, updated)
    }

    /**
     * Removes the message from AloFastDb and from this chat's preference list.
     */
    fun deleteMessageLocal(context: Context, chatId: String, messageId: String) {
        AloFastDb.deleteMessage(context, messageId)
        val updated = getMessages(context, chatId).filter { it.id != messageId }
        saveMessages(context, chatId, updated)
    }

    // ======== REACTIONS & POLL HELPER METHODS ========
    fun getMyReactionsForMessage(context: Context, messageId: String): Set<String> {
        // Keyed only by message id, so this device's reactions are shared across chats and
        // accounts that use the same id.
        return prefs(context).getStringSet("my_reacts_$messageId", emptySet())?.toSet() ?: emptySet()
    }

    /**
     * Toggles this device's reaction and adjusts the count. For example, with reactions {"👍": 2},
     * a new 👍 makes the count 3, while removing an existing 👍 makes it 1.
     */
    fun addReactionLocal(context: Context, chatId: String, messageId: String, emoji: String) {
        val myReacts = getMyReactionsForMessage(context, messageId).toMutableSet()
        val hasReacted = myReacts.contains(emoji)
        if (hasReacted) myReacts.remove(emoji) else myReacts.add(emoji)
        prefs(context).edit().putStringSet("my_reacts_$messageId", myReacts).apply()

        val updated = getMessages(context, chatId).map { m ->
            if (m.id == messageId) {
                val map = m.reactions.toMutableMap()
                if (hasReacted) {
                    // A missing count while the user had reacted is treated as 1, so the result is
                    // 0 and the entry is removed rather than going negative.
                    val count = (map[emoji] ?: 1) - 1
                    if (count <= 0) map.remove(emoji) else map[emoji] = count
                } else map[emoji] = (map[emoji] ?: 0) + 1
                m.copy(reactions = map)
            } else m
        }
        saveMessages(context, chatId, updated)
    }

    /**
     * Each call adds one vote to the chosen option index; a missing count starts at 0. This method
     * stores nothing about which option this device picked.
     */
    fun votePollLocal(context: Context, chatId: String, messageId: String, optionIndex: Int) {
        val updated = getMessages(context, chatId).map { m ->
            if (m.id == messageId) {
                val map = m.pollVotes.toMutableMap()
                map[optionIndex] = (map[optionIndex] ?: 0) + 1
                m.copy(pollVotes = map)
            } else m
        }
        saveMessages(context, chatId, updated)
    }

    /**
     * Returns the cached list if present, with expired messages filtered out on each read.
     * Otherwise it parses storage, skips expired entries and caches the result. A missing key
     * caches an empty list. Malformed JSON returns an empty list and is not cached, so later calls
     * try to parse again.
     */
    fun getMessages(context: Context, chatId: String): List<ChatMessage> {
        val scope = currentAccountScope(context)
        val key = "$scope::$chatId"
        val now = System.currentTimeMillis()
        // An expiresAt of zero or less means the message never expires. For example, a value equal
        // to now is kept, while now minus 1 is dropped. The cached list itself keeps expired
        // items; they are filtered only from the returned copy.
        messagesMemCache[key]?.let { cached ->
            return cached.filter { m -> m.expiresAt <= 0L || m.expiresAt >= now }
        }
        val p = prefs(context)
        val st = p.getString("chat_${scope}_$chatId", null) ?: run {
            // Caching the empty result means chats with no stored messages do not hit preferences
            // again.
            messagesMemCache[key] = emptyList()
            return emptyList()
        }
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        val now2 = System.currentTimeMillis()
        val msgs = mutableListOf<ChatMessage>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val exp = obj.optLong("exp", 0L)
            // Uses the same boundary as the cache path: messages with a positive expiry earlier
            // than now are skipped, and one equal to now is kept.
            if (exp > 0 && exp < now2) continue
            
            val reactMap = mutableMapOf<String, Int>()
            // A reaction count that is not an integer reads as 1.
            obj.optJSONObject("react")?.let { jo -> jo.keys().forEach { k -> reactMap[k] = jo.optInt(k, 1) } }

            val pOptList = mutableListOf<String>()
            obj.optJSONArray("pOpt")?.let { ja -> for(j in 0 until ja.length()) pOptList.add(ja.getString(j)) }

            val pVotesMap = mutableMapOf<Int, Int>()
            // Keys that do not parse as integers are ignored, so a malformed entry never crashes
            // the parse.
            obj.optJSONObject("pVotes")?.let { jo -> jo.keys().forEach { k -> val idx = k.toIntOrNull(); if (idx != null) pVotesMap[idx] = jo.optInt(k, 0) } }

            val albumList = mutableListOf<String>()
            obj.optJSONArray("album")?.let { ja -> for (j in 0 until ja.length()) albumList.add(ja.getString(j)) }

            msgs.add(ChatMessage(
                id = obj.optString("id", UUID.randomUUID().toString()),
                chatId = obj.optString("chatId", chatId),
                senderPublicId = obj.optString("sender", ""),
                text = obj.optString("text", ""),
                timestamp = obj.optLong("ts", now2), isMine = obj.optBoolean("mine", false),
                channel = obj.optString("ch", "ONLINE"), replyToText = obj.optString("reply", ""),
                replyToId = obj.optString("replyId", ""),
                replyToText2 = obj.optString("reply2", ""),
                replyToId2 = obj.optString("replyId2", ""),
                forwardedFrom = obj.optString("fwd", ""), messageType = obj.optString("type", "TEXT"),
                mediaUrl = obj.optString("mUrl", ""), mediaLocalPath = obj.optString("mLocal", ""),
                albumPaths = albumList,
                mediaDurationMs = obj.optInt("mDur", 0), isEdited = obj.optBoolean("edited", false),
                linkedChannelPostId = obj.optString("chPostId", ""),
                editedAt = obj.optLong("editedAt", 0L),
                isPinned = obj.optBoolean("pinned", false), isSilent = obj.optBoolean("silent", false),
                scheduledFor = obj.optLong("sched", 0L), expiresAt = obj.optLong("exp", 0L),
                topicName = obj.optString("topic", ""), viewCount = obj.optInt("views", 1),
                status = obj.optString("status", "SENT"), reactions = reactMap,
                pollOptions = pOptList, pollVotes = pVotesMap,
                pollIsQuiz = obj.optBoolean("pQuiz", false), pollCorrectIndex = obj.optInt("pCorrect", -1)
            ))
        }
        // The cache stores the parsed list with expired entries already removed. Later reads
        // filter again against the current time.
        messagesMemCache[key] = msgs
        return msgs
    }

    // ========================== ONLINE ROOMS & EXTENDED MANAGEMENT ==========================
    fun saveOnlineRoom(context: Context, room: OnlineRoom) {
        // Merges the incoming room with the stored room of the same id, moves it to the front and
        // saves the list. getOnlineRooms re-sorts by pinned state and timestamp, so the front
        // position only affects the stored order.
        val current = getOnlineRooms(context)
        val existing = current.firstOrNull { it.id == room.id }
        val merged = if (existing != null) {
            // Keeps the newest known time. For example, incoming 0 and stored 500 gives 500;
            // incoming 700 and stored 500 gives 700; incoming 300 and stored 500 gives 500.
            val mergedLastTs = when {
                room.lastTimestamp > 0L && existing.lastTimestamp > 0L -> maxOf(room.lastTimestamp, existing.lastTimestamp)
                room.lastTimestamp > 0L -> room.lastTimestamp
                else -> existing.lastTimestamp
            }
            // Chooses the title. A saved contact name wins, first the incoming one, then the
            // stored one. For a DM, the stored title is kept when the incoming title is blank,
            // starts with "IDpublic", or equals "گفتگو". Otherwise the incoming title is used, or
            // the stored one if the incoming title is blank.
            val mergedSavedName = when {
                room.savedContactName.isNotBlank() -> room.savedContactName
                existing.savedContactName.isNotBlank() -> existing.savedContactName
                room.type == "DM" && existing.title.isNotBlank() && (
                    room.title.isBlank() || room.title.startsWith("IDpublic", ignoreCase = true) || room.title == "گفتگو"
                ) -> existing.title
                else -> room.title.ifBlank { existing.title }
            }
            // An incoming handle is used unless it is blank or starts with "@dm_". In those cases
            // the stored handle is kept, unless it is also blank.
            val mergedHandle = if (room.handle.isNotBlank() && !room.handle.startsWith("@dm_")) {
                room.handle
            } else {
                existing.handle.ifBlank { room.handle }
            }
            // Pinned, muted, archived and pinnedForBoth are combined with OR, so saving a room
            // here can set them but never clear them; updateRoom can. An unread count of 0 keeps
            // the stored count, and markRoomRead is what resets it. The last-message status fields
            // come from whichever side supplied lastMessage.
            room.copy(
                lastTimestamp = mergedLastTs,
                lastMessage = room.lastMessage.ifBlank { existing.lastMessage },
                title = mergedSavedName,
                handle = mergedHandle,
                isPinned = room.isPinned || existing.isPinned,
                isMuted = room.isMuted || existing.isMuted,
                isArchived = room.isArchived || existing.isArchived,
                unreadCount = if (room.unreadCount > 0) room.unreadCount else existing.unreadCount,
                peerAvatarUrl = room.peerAvatarUrl.ifBlank { existing.peerAvatarUrl },
                peerDisplayName = room.peerDisplayName.ifBlank { existing.peerDisplayName },
                peerPhone = room.peerPhone.ifBlank { existing.peerPhone },
                savedContactName = room.savedContactName.ifBlank { existing.savedContactName },
                peerUserId = room.peerUserId.ifBlank { existing.peerUserId },
                pinnedMessageText = room.pinnedMessageText.ifBlank { existing.pinnedMessageText },
                pinnedForBoth = room.pinnedForBoth || existing.pinnedForBoth,
                autoDeleteSec = if (room.autoDeleteSec > 0) room.autoDeleteSec else existing.autoDeleteSec,
                lastMessageIsMine = if (room.lastMessage.isNotBlank()) room.lastMessageIsMine else existing.lastMessageIsMine,
                lastMessageStatus = if (room.lastMessage.isNotBlank()) room.lastMessageStatus else existing.lastMessageStatus
            )
        } else room
        val filtered = current.filter { it.id != room.id }.toMutableList()
        filtered.add(0, merged)
        persistRooms(context, filtered)
    }

    /**
     * Removes stored rooms whose id is not in the given server set. The saved-messages room,
     * secret rooms and ids with a listed system prefix are always kept. The list is written only
     * when something was removed.
     */
    fun pruneServerRoomsNotIn(context: Context, activeServerRoomIds: Set<String>) {
        val current = getOnlineRooms(context)
        val systemPrefixes = listOf("secret_", "school_", "bot_", "dm_vip_", "dm_dev_", "dm_bug_")
        val filtered = current.filter { room ->
            room.id == SAVED_MESSAGES_ROOM_ID ||
                room.isSecret ||
                systemPrefixes.any { room.id.startsWith(it) } ||
                activeServerRoomIds.contains(room.id)
        }
        if (filtered.size != current.size) persistRooms(context, filtered)
    }

    /**
     * Applies the transform to the room with a matching id and saves every room, even when none
     * matched. Because getOnlineRooms can add the saved-messages room, that room may be written to
     * storage here.
     */
    fun updateRoom(context: Context, roomId: String, transform: (OnlineRoom) -> OnlineRoom) {
        val updated = getOnlineRooms(context).map { if (it.id == roomId) transform(it) else it }
        persistRooms(context, updated)
    }

    /**
     * Sets the unread count to zero through updateRoom, which is needed because saveOnlineRoom
     * never lowers the count to 0.
     */
    fun markRoomRead(context: Context, roomId: String) {
        updateRoom(context, roomId) { it.copy(unreadCount = 0) }
    }

    /**
     * Writes every room field under the current account's scoped key, using the short names that
     * getOnlineRooms reads. It then bumps the version so room lists reload.
     */
    private fun persistRooms(context: Context, rooms: List<OnlineRoom>) {
        val scopeKey = "online_rooms_v499_" + currentAccountScope(context)
        val arr = JSONArray()
        rooms.forEach { r ->
            arr.put(JSONObject().apply {
                put("id", r.id); put("title", r.title); put("type", r.type); put("handle", r.handle)
                put("last", r.lastMessage); put("ts", r.lastTimestamp); put("folder", r.folder)
                put("pinned", r.isPinned); put("muted", r.isMuted); put("archived", r.isArchived)
                put("unread", r.unreadCount); put("secret", r.isSecret); put("invite", r.inviteCode)
                put("topics", r.topicsEnabled); put("welcome", r.welcomeMessage); put("slow", r.slowModeSec)
                put("autoDel", r.autoDeleteSec); put("pinMsg", r.pinnedMessageText); put("pinBoth", r.pinnedForBoth)
                put("desc", r.description); put("members", r.memberCount); put("lastSeen", r.lastSeenText); put("isOnline", r.isOnline)
                put("peerAv", r.peerAvatarUrl); put("avLoc", r.avatarLocalPath)
                put("lnkGrpId", r.linkedGroupId); put("lnkGrpTitle", r.linkedGroupTitle)
                put("peerDisp", r.peerDisplayName); put("peerPh", r.peerPhone); put("savedNm", r.savedContactName)
                put("peerUid", r.peerUserId)
                put("lastMine", r.lastMessageIsMine); put("lastSt", r.lastMessageStatus)
            })
        }
        prefs(context).edit().putString(scopeKey, arr.toString()).apply()
        bumpRoomsVersion()
    }

    /**
     * When the scoped key is missing or does not parse, the method returns just the saved-messages
     * room. Otherwise it parses each entry with its defaults and adds the saved-messages room if
     * none is stored.
     */
    fun getOnlineRooms(context: Context): List<OnlineRoom> {
        val scopeKey = "online_rooms_v499_" + currentAccountScope(context)
        val p = prefs(context)
        val st = p.getString(scopeKey, null)
            ?: return listOf(savedMessagesRoom())

        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return listOf(savedMessagesRoom())
        val list = mutableListOf<OnlineRoom>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            list.add(OnlineRoom(
                id = o.getString("id"), title = o.getString("title"), type = o.getString("type"),
                handle = o.optString("handle", ""), lastMessage = o.optString("last", ""),
                lastTimestamp = o.optLong("ts", 0L), folder = o.optString("folder", "همه"),
                isPinned = o.optBoolean("pinned", false), isMuted = o.optBoolean("muted", false),
                isArchived = o.optBoolean("archived", false), unreadCount = o.optInt("unread", 0),
                isSecret = o.optBoolean("secret", false), inviteCode = o.optString("invite", ""),
                topicsEnabled = o.optBoolean("topics", false), welcomeMessage = o.optString("welcome", ""),
                slowModeSec = o.optInt("slow", 0), autoDeleteSec = o.optInt("autoDel", 0),
                pinnedMessageText = o.optString("pinMsg", ""), pinnedForBoth = o.optBoolean("pinBoth", false),
                description = o.optString("desc", ""), memberCount = o.optInt("members", 2), isOnline = o.optBoolean("isOnline", false),
                lastSeenText = o.optString("lastSeen", "آخرین بازدید اخیراً"),
                peerAvatarUrl = o.optString("peerAv", ""), avatarLocalPath = o.optString("avLoc", ""),
                linkedGroupId = o.optString("lnkGrpId", ""), linkedGroupTitle = o.optString("lnkGrpTitle", ""),
                peerDisplayName = o.optString("peerDisp", ""), peerPhone = o.optString("peerPh", ""),
                savedContactName = o.optString("savedNm", ""), peerUserId = o.optString("peerUid", ""),
                lastMessageIsMine = o.optBoolean("lastMine", false),
                lastMessageStatus = o.optString("lastSt", "SENT")
            ))
        }
        // The added saved-messages room is built with isPinned = true, so it sorts among the
        // pinned rooms.
        val withSaved = if (list.none { it.id == SAVED_MESSAGES_ROOM_ID }) {
            list + savedMessagesRoom()
        } else list
        // Pinned rooms come first, then rooms with the newest lastTimestamp. For example, a pinned
        // room at time 10 sorts before an unpinned room at time 900.
        return withSaved.sortedWith(compareByDescending<OnlineRoom> { it.isPinned }.thenByDescending { it.lastTimestamp })
    }

    /**
     * Builds a new saved-messages room on each call; it has the reserved id and is pinned.
     */
    fun savedMessagesRoom(): OnlineRoom =
        OnlineRoom(
            id = SAVED_MESSAGES_ROOM_ID,
            title = "پیام‌های ذخیره‌شده",
            type = "SAVED",
            handle = "@saved",
            lastMessage = "فضای ابری و یادداشت شخصی شما",
            isPinned = true,
            lastSeenText = "فضای ابری شخصی"
        )

    // ========================== STORIES ==========================
    fun saveStory(context: Context, story: StoryItem) {
        // Replaces any story with the same id and puts the new one first. getStories has already
        // dropped expired stories, so each save also removes them from storage.
        val list = getStories(context).filter { it.id != story.id }.toMutableList()
        list.add(0, story)
        val arr = JSONArray()
        list.forEach { s ->
            arr.put(JSONObject().apply {
                put("id", s.id); put("pid", s.publicId); put("cap", s.caption); put("bg", s.bgColorHex)
                put("vis", s.visibility); put("viewers", JSONArray().apply { s.viewers.forEach { put(it) } })
                put("cr", s.createdAt); put("exp", s.expiresAt)
                put("mUrl", s.mediaUrl)
                put("mLoc", s.mediaLocalPath)
                put("mType", s.mediaType)
            })
        }
        prefs(context).edit().putString("stories_v40", arr.toString()).apply()
    }

    fun getStories(context: Context): List<StoryItem> {
        val p = prefs(context)
        // Reads stories_v40 first and falls back to stories_v35. Saving always writes stories_v40.
        val st = p.getString("stories_v40", null) ?: p.getString("stories_v35", null) ?: return emptyList()
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        val now = System.currentTimeMillis()
        val res = mutableListOf<StoryItem>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val exp = o.optLong("exp", 0L)
            // Stories whose expiry is earlier than now are skipped. A missing expiry reads as 0,
            // so such a story is always skipped.
            if (exp < now) continue
            val viewers = mutableListOf<String>()
            o.optJSONArray("viewers")?.let { va -> for(j in 0 until va.length()) viewers.add(va.getString(j)) }
            res.add(StoryItem(
                id = o.optString("id"), publicId = o.optString("pid"), caption = o.optString("cap"),
                bgColorHex = o.optString("bg", "#7C3AED"), visibility = o.optString("vis", "all"),
                viewers = viewers, createdAt = o.optLong("cr", now), expiresAt = exp,
                mediaUrl = o.optString("mUrl", ""),
                mediaLocalPath = o.optString("mLoc", ""),
                mediaType = o.optString("mType", "TEXT")
            ))
        }
        return res
    }

    // ========================== CALL HISTORY ==========================
    fun addCallRecord(context: Context, rec: CallRecord) {
        // Puts the new call first and keeps at most 60 records, dropping the oldest ones at the
        // end.
        val list = getCallRecords(context).toMutableList()
        list.add(0, rec)
        val arr = JSONArray()
        list.take(60).forEach { r ->
            arr.put(JSONObject().apply {
                put("id", r.id); put("title", r.peerTitle); put("pid", r.peerId); put("type", r.callType); put("ts", r.timestamp); put("out", r.isOutgoing)
            })
        }
        prefs(context).edit().putString("calls_v40", arr.toString()).apply()
    }

    fun getCallRecords(context: Context): List<CallRecord> {
        val p = prefs(context)
        val st = p.getString("calls_v40", null) ?: return emptyList()
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        val res = mutableListOf<CallRecord>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            res.add(CallRecord(
                id = o.optString("id"), peerTitle = o.optString("title"), peerId = o.optString("pid"),
                callType = o.optString("type"), timestamp = o.optLong("ts"), isOutgoing = o.optBoolean("out")
            ))
        }
        return res
    }

    // ========================== NOTES & CHECKLIST ==========================
    fun saveNotes(context: Context, notes: List<NoteChecklistItem>) {
        // Replaces the whole stored note list with the given list, in the same order.
        val arr = JSONArray()
        notes.forEach { n ->
            arr.put(JSONObject().apply {
                put("id", n.id); put("title", n.title); put("done", n.done); put("rem", n.reminderTime)
            })
        }
        prefs(context).edit().putString("notes_v40", arr.toString()).apply()
    }

    /**
     * Missing fields read as empty strings or false; an unparseable string gives an empty list.
     */
    fun getNotes(context: Context): List<NoteChecklistItem> {
        val p = prefs(context)
        val st = p.getString("notes_v40", null) ?: return emptyList()
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        val res = mutableListOf<NoteChecklistItem>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            res.add(NoteChecklistItem(
                id = o.optString("id"), title = o.optString("title"),
                done = o.optBoolean("done"), reminderTime = o.optString("rem")
            ))
        }
        return res
    }

    // ========================== PEER DIRECTORY ==========================
    fun saveCachedPeer(context: Context, publicId: String, phone: String) {
        // Maps public id to phone. An existing id has its phone overwritten, and the whole map is
        // written again.
        val current = loadCachedPeers(context).toMutableMap()
        current[publicId] = phone
        val json = JSONObject()
        current.forEach { (k, v) -> json.put(k, v) }
        prefs(context).edit().putString("cached_peers", json.toString()).apply()
    }

    /**
     * Returns an empty map when nothing is stored or the JSON does not parse.
     */
    fun loadCachedPeers(context: Context): Map<String, String> {
        val p = prefs(context)
        val st = p.getString("cached_peers", null) ?: return emptyMap()
        val json = runCatching { JSONObject(st) }.getOrNull() ?: return emptyMap()
        val map = mutableMapOf<String, String>()
        json.keys().forEach { k -> map[k] = json.getString(k) }
        return map
    }

    /** مجموع حجم فایل‌های یک پوشه (بایت). */
    private fun dirSize(d: File?): Long = d?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /** حجم کل، حجم مدیا و تنظیمات، و حجم کش مسنجر (کیلوبایت). */
    fun getMessengerStorageBreakdownKb(context: Context): Triple<Long, Long, Long> {
        // Adds the byte length of each stored preference value's text form to the media total;
        // preference names are not counted. Each part is divided by 1024 separately, so remainders
        // under 1 KB are dropped. For example, 3000 media bytes and 1500 preference bytes give 2 +
        // 1 = 3 KB.
        val cacheBytes = dirSize(context.cacheDir) + dirSize(context.externalCacheDir)
        val mediaBytes = dirSize(context.filesDir) + dirSize(context.getExternalFilesDir(null))
        var prefsBytes = 0L
        prefs(context).all.values.forEach { v ->
            prefsBytes += v?.toString()?.toByteArray()?.size?.toLong() ?: 0L
        }
        val mediaKb = (mediaBytes / 1024L) + (prefsBytes / 1024L)
        val cacheKb = cacheBytes / 1024L
        val totalKb = mediaKb + cacheKb
        return Triple(totalKb, mediaKb, cacheKb)
    }

    /**
     * Runs the full breakdown, including the walks over the file folders, and returns only the
     * cache part.
     */
    fun getCacheSizeKb(context: Context): Long =
        getMessengerStorageBreakdownKb(context).third

    /**
     * Deletes the contents of both cache folders but keeps the folders. Files written by
     * exportBackupJson are removed too.
     */
    fun clearCache(context: Context) {
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** حذف کش و همهٔ فایل‌های داخل پوشه‌های فایل برنامه. */
    fun clearAllDownloadedMediaFiles(context: Context) {
        clearCache(context)
        // Also deletes the user_media copies made by copyUriToPermanentFile. After this, local
        // paths stored in messages, rooms, stories or posts may point to missing files.
        context.filesDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.getExternalFilesDir(null)?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Returns the stored pair when both parts are non-blank. If either is missing, a new pair from
     * Crypto.generateEcdhKeyPair replaces both and is stored.
     */
    fun getOrCreateEcdhKeyPair(context: Context): Pair<String, String> {
        val p = prefs(context)
        val privateKey = p.getString("e2ee_ecdh_priv", null)
        val publicKey = p.getString("e2ee_ecdh_pub", null)
        if (!privateKey.isNullOrBlank() && !publicKey.isNullOrBlank()) return privateKey to publicKey
        val (newPriv, newPub) = Crypto.generateEcdhKeyPair()
        p.edit().putString("e2ee_ecdh_priv", newPriv).putString("e2ee_ecdh_pub", newPub).apply()
        return newPriv to newPub
    }

    /**
     * Creates a random UUID on first use and returns the same value on every later call.
     */
    fun getOrCreateDeviceSessionId(context: Context): String {
        val p = prefs(context)
        val existing = p.getString("device_session_uuid", null)
        if (!existing.isNullOrBlank()) return existing
        val newId = UUID.randomUUID().toString()
        p.edit().putString("device_session_uuid", newId).apply()
        return newId
    }

    fun savePeerPublicKey(context: Context, roomId: String, pubKeyB64: String) {
        // Blank keys are ignored, so an empty value never overwrites a stored peer key.
        if (pubKeyB64.isBlank()) return
        prefs(context).edit().putString("peer_ecdh_pub_$roomId", pubKeyB64).apply()
    }

    /**
     * Returns an empty string when no key is stored for the room.
     */
    fun getPeerPublicKey(context: Context, roomId: String): String {
        return prefs(context).getString("peer_ecdh_pub_$roomId", "") ?: ""
    }

    fun saveRoomPassphrase(context: Context, roomId: String, passphrase: String) {
        // Stored per room id with no account scope; getRoomPassphrase returns an empty string when
        // none is stored.
        prefs(context).edit().putString("room_e2ee_pass_$roomId", passphrase).apply()
    }

    fun getRoomPassphrase(context: Context, roomId: String): String {
        return prefs(context).getString("room_e2ee_pass_$roomId", "") ?: ""
    }

    fun hasSeenOnboarding(context: Context): Boolean {
        // False until setOnboardingSeen has been called once on this device.
        return prefs(context).getBoolean("has_seen_onboarding_v45", false)
    }

    fun setOnboardingSeen(context: Context) {
        prefs(context).edit().putBoolean("has_seen_onboarding_v45", true).apply()
    }

    fun deleteOnlineRoom(context: Context, roomId: String) {
        // The saved-messages room cannot be deleted. Other rooms are removed from the list, but
        // their messages stay stored.
        if (roomId == SAVED_MESSAGES_ROOM_ID) return
        val current = getOnlineRooms(context).filter { it.id != roomId }
        persistRooms(context, current)
    }

    fun clearChatHistoryLocal(context: Context, roomId: String) {
        // Clears the chat in AloFastDb, writes an empty message list, which also replaces the
        // cache, and blanks the room's preview text.
        AloFastDb.clearChat(context, roomId)
        saveMessages(context, roomId, emptyList())
        updateRoom(context, roomId) { it.copy(lastMessage = "") }
    }

    // ======================== CUSTOM BOTS & MINI APPS ========================

    private fun serializeBotCmd(c: BotCommand): JSONObject = JSONObject().apply {
        // Writes the command and, recursively, all of its sub-commands under "subs", with no depth
        // limit.
        put("id", c.id); put("title", c.title); put("type", c.type)
        put("prompt", c.inputPrompt); put("out", c.outputText)
        val arr = JSONArray().apply { c.subCommands.forEach { put(serializeBotCmd(it)) } }
        put("subs", arr)
    }

    /**
     * Parses the command tree recursively. A missing id gets a new random UUID on each parse, so
     * such a command's id changes every time it is read.
     */
    private fun parseBotCmd(co: JSONObject): BotCommand {
        val subs = mutableListOf<BotCommand>()
        co.optJSONArray("subs")?.let { arr ->
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { subs.add(parseBotCmd(it)) }
        }
        return BotCommand(
            id = co.optString("id", UUID.randomUUID().toString()),
            title = co.optString("title"), type = co.optString("type", "OUTPUT"),
            inputPrompt = co.optString("prompt"), outputText = co.optString("out"),
            subCommands = subs
        )
    }

    /**
     * Only the first ten top-level commands are written, so any after that are lost on save. The
     * field names must match parseBotFromJson.
     */
    internal fun serializeBotToJson(b: CustomBot): JSONObject {
        val cmdsArr = JSONArray().apply { b.commands.take(10).forEach { put(serializeBotCmd(it)) } }
        val allowedArr = JSONArray().apply { b.allowedIds.forEach { put(it) } }
        val adminsArr = JSONArray().apply { b.admins.forEach { put(it) } }
        val usedArr = JSONArray().apply { b.usedByIds.forEach { put(it) } }
        val blkArr = JSONArray().apply { b.blockedUsers.forEach { put(it) } }
        val tiersObj = JSONObject().apply { b.userTiers.forEach { (k, v) -> put(k, v) } }
        val notesObj = JSONObject().apply { b.userNotes.forEach { (k, v) -> put(k, v) } }
        val kwObj = JSONObject().apply { b.keywordReplies.forEach { (k, v) -> put(k, v) } }
        return JSONObject().apply {
            put("id", b.id); put("name", b.name); put("desc", b.description); put("handle", b.handle)
            put("av", b.avatarLocalPath); put("cat", b.category); put("lang", b.language)
            put("wel", b.welcomeMessage); put("start", b.startMessage); put("help", b.helpMessage)
            put("pub", b.isPublic); put("allow", allowedArr); put("admins", adminsArr)
            put("uacc", b.userAccessMode); put("token", b.inviteToken); put("cmds", cmdsArr)
            put("owner", b.ownerPublicId); put("stopped", b.isStopped); put("views", b.viewCount)
            put("used", usedArr); put("blk", blkArr); put("tiers", tiersObj)
            put("notes", notesObj); put("kw", kwObj); put("autoDel", b.autoDeleteSec)
            put("subEn", b.subscriptionEnabled); put("ptsEn", b.pointsEnabled)
            put("tktEn", b.ticketsEnabled)
        }
    }

    /**
     * Returns an empty list when the key is missing or is not an array.
     */
    private fun strList(obj: JSONObject, key: String): List<String> {
        val list = mutableListOf<String>()
        obj.optJSONArray(key)?.let { for (i in 0 until it.length()) list.add(it.getString(i)) }
        return list
    }

    /**
     * Reads each value as a string; a missing key gives an empty map.
     */
    private fun strMap(obj: JSONObject, key: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        obj.optJSONObject(key)?.let { j -> j.keys().forEach { k -> map[k] = j.optString(k) } }
        return map
    }

    /**
     * Missing fields take defaults: the bot is public, the view count is 1, and the category,
     * language and messages use the Persian defaults shown.
     */
    internal fun parseBotFromJson(o: JSONObject): CustomBot {
        val cmds = mutableListOf<BotCommand>()
        o.optJSONArray("cmds")?.let { arr -> for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { cmds.add(parseBotCmd(it)) } }
        return CustomBot(
            id = o.optString("id", UUID.randomUUID().toString()),
            name = o.optString("name"), description = o.optString("desc"),
            handle = o.optString("handle"), avatarLocalPath = o.optString("av"),
            category = o.optString("cat", "ابزار و خدمات"), language = o.optString("lang", "فارسی"),
            welcomeMessage = o.optString("wel", "سلام! به ربات خوش آمدید 👋"),
            startMessage = o.optString("start", "برای شروع یکی از دکمه‌های زیر را انتخاب کنید."),
            helpMessage = o.optString("help", "راهنمای ربات: از منوی پایین برای تعامل استفاده کنید."),
            isPublic = o.optBoolean("pub", true),
            allowedIds = strList(o, "allow"), admins = strList(o, "admins"),
            userAccessMode = o.optString("uacc", "همه کاربران"),
            inviteToken = o.optString("token"), commands = cmds,
            ownerPublicId = o.optString("owner"), isStopped = o.optBoolean("stopped", false),
            viewCount = o.optInt("views", 1), usedByIds = strList(o, "used"),
            blockedUsers = strList(o, "blk"), userTiers = strMap(o, "tiers"),
            userNotes = strMap(o, "notes"), keywordReplies = strMap(o, "kw"),
            autoDeleteSec = o.optInt("autoDel", 0),
            subscriptionEnabled = o.optBoolean("subEn", false),
            pointsEnabled = o.optBoolean("ptsEn", false),
            ticketsEnabled = o.optBoolean("tktEn", false)
        )
    }

    /**
     * Stores the bots under the current account's scoped key, replacing the whole list.
     */
    private fun persistCustomBots(context: Context, list: List<CustomBot>) {
        val scopeKey = "custom_bots_v499_" + currentAccountScope(context)
        val arr = JSONArray()
        list.forEach { arr.put(serializeBotToJson(it)) }
        prefs(context).edit().putString(scopeKey, arr.toString()).apply()
    }

    fun saveCustomBot(context: Context, bot: CustomBot) {
        val list = getCustomBots(context).filter { !it.handle.equals(bot.handle, ignoreCase = true) && it.id != bot.id }.toMutableList()
        list.add(0, bot)
        persistCustomBots(context, list)
    }

    /**
     * Looks up the bot before removing it so its room can also be deleted through
     * deleteOnlineRoom. If the id is unknown, only the list is rewritten.
     */
    fun deleteCustomBot(context: Context, botId: String) {
        val bot = getCustomBots(context).firstOrNull { it.id == botId }
        persistCustomBots(context, getCustomBots(context).filter { it.id != botId })
        if (bot != null) deleteOnlineRoom(context, bot.roomId)
    }

    /**
     * Every call adds one to the view count. The visitor is added to usedByIds only when the id is
     * non-blank and not already there, so the count of distinct users grows more slowly than
     * views.
     */
    fun recordBotVisit(context: Context, botId: String, visitorPublicId: String) {
        val list = getCustomBots(context).map {
            if (it.id == botId) {
                val newUsed = if (visitorPublicId.isNotBlank() && !it.usedByIds.contains(visitorPublicId)) it.usedByIds + visitorPublicId else it.usedByIds
                it.copy(viewCount = it.viewCount + 1, usedByIds = newUsed)
            } else it
        }
        persistCustomBots(context, list)
    }

    /** Visits per bot id, from the view counts that [recordBotVisit] keeps. */
    fun getBotActivityStats(context: Context): Map<String, Int> = getCustomBots(context).associate { it.id to it.viewCount }

    /**
     * Returns an empty list when nothing is stored for this account or the JSON does not parse.
     */
    fun getCustomBots(context: Context): List<CustomBot> {
        val scopeKey = "custom_bots_v499_" + currentAccountScope(context)
        val st = prefs(context).getString(scopeKey, null) ?: return emptyList()
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { parseBotFromJson(it) } }
    }

    /**
     * Matches the room id ignoring case.
     */
    fun findBotByRoomId(context: Context, roomId: String): CustomBot? = getCustomBots(context).firstOrNull { it.roomId.equals(roomId, ignoreCase = true) }
    fun findBotByHandle(context: Context, handle: String): CustomBot? {
        // Trims the handle, removes one leading "@" and lowercases it. Stored handles are only
        // lowercased before the comparison.
        val h = handle.trim().removePrefix("@").lowercase()
        return getCustomBots(context).firstOrNull { it.handle.lowercase() == h }
    }

    /**
     * Copies the URI's content to filesDir/user_media as prefix_millis.ext and returns its
     * absolute path. It returns an empty string on any exception, when the provider gives no
     * stream, or when the copied file is empty.
     */
    fun copyUriToPermanentFile(context: Context, uri: Uri, prefix: String, ext: String): String {
        return runCatching {
            val dir = File(context.filesDir, "user_media")
            dir.mkdirs()
            val out = File(dir, "${prefix}_${System.currentTimeMillis()}.$ext")
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(out).use { output -> input.copyTo(output) }
            }
            if (out.exists() && out.length() > 0) out.absolutePath else ""
        }.getOrDefault("")
    }

    // ======================== PUBLIC POSTS ========================
    fun savePublicPost(context: Context, post: PublicPost) {
        // Replaces any post with the same id and puts the new one first. getPublicPosts sorts by
        // createdAt, so the front position does not hold when the list is read.
        val list = getPublicPosts(context).filter { it.id != post.id }.toMutableList()
        list.add(0, post)
        persistPublicPosts(context, list)
    }

    /** حفظ گروهی پست‌ها با ادغام در پست‌های موجود و حفظ مسیر تصویر محلی. */
    fun saveAllPublicPosts(context: Context, posts: List<PublicPost>) {
        val existing = getPublicPosts(context)
        val existingById = existing.associateBy { it.id }
        val merged = posts.map { incoming ->
            val local = existingById[incoming.id]
            // A post fetched again without a local image keeps the stored local path, so the
            // downloaded image is not lost.
            if (local != null && incoming.localImagePath.isBlank()) {
                incoming.copy(localImagePath = local.localImagePath)
            } else incoming
        }
        // Stored posts missing from the new batch are kept, so a batch save never deletes posts.
        // For example, stored A (with a local path) and B plus incoming A (no path) and C give A
        // (with path), C and B. The result is sorted by createdAt and cut to 120.
        val withoutIncoming = existingById.values.filter { old -> merged.none { it.id == old.id } }
        val result = (merged + withoutIncoming).sortedByDescending { it.createdAt }.take(120)
        persistPublicPosts(context, result)
    }

    /**
     * Rewrites the stored list without the given post id; an unknown id leaves the list unchanged.
     */
    fun deletePublicPostLocal(context: Context, postId: String) {
        persistPublicPosts(context, getPublicPosts(context).filter { it.id != postId })
    }

    private fun persistPublicPosts(context: Context, list: List<PublicPost>) {
        val arr = JSONArray()
        // Keeps the first 120 posts in the given order. After savePublicPost, the new post is
        // first and is always kept.
        list.take(120).forEach {
            arr.put(JSONObject().apply {
                put("id", it.id); put("uid", it.userId); put("pid", it.publicId)
                put("name", it.displayName); put("av", it.avatarUrl)
                put("img", it.imageUrl); put("loc", it.localImagePath)
                put("cap", it.caption); put("ts", it.createdAt)
            })
        }
        prefs(context).edit().putString("public_posts_v41", arr.toString()).apply()
    }

    /**
     * A post with no stored timestamp gets the current time, so it sorts as the newest.
     */
    fun getPublicPosts(context: Context): List<PublicPost> {
        val st = prefs(context).getString("public_posts_v41", null) ?: return emptyList()
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return emptyList()
        val res = mutableListOf<PublicPost>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            res.add(PublicPost(
                id = o.optString("id"), userId = o.optString("uid"), publicId = o.optString("pid"),
                displayName = o.optString("name"), avatarUrl = o.optString("av"),
                imageUrl = o.optString("img"), localImagePath = o.optString("loc"),
                caption = o.optString("cap"), createdAt = o.optLong("ts", System.currentTimeMillis())
            ))
        }
        return res.sortedByDescending { it.createdAt }
    }

    // ======================== MULTILINGUAL & SCHOOL FEATURES ========================
    
    fun getLanguage(context: Context): AppLanguage {
        // Defaults to the code "fa", and AppLanguage.fromCode turns the code into a language.
        val code = prefs(context).getString("app_lang_v46", "fa")
        return AppLanguage.fromCode(code)
    }

    fun saveLanguage(context: Context, lang: AppLanguage) {
        prefs(context).edit().putString("app_lang_v46", lang.code).apply()
    }

    /**
     * The default tags are returned but not saved. "همه" is put first when the stored list lacks
     * it, and an unparseable string gives just "همه".
     */
    fun getSavedCustomTags(context: Context): List<String> {
        val p = prefs(context)
        val st = p.getString("saved_custom_tags_v46", null)
        if (st == null) {
            return listOf("همه", "#جزوه", "#رمز", "#لینک", "#کارها")
        }
        val arr = runCatching { JSONArray(st) }.getOrNull() ?: return listOf("همه")
        val list = (0 until arr.length()).map { arr.getString(it) }
        return if (!list.contains("همه")) listOf("همه") + list else list
    }

    fun saveSavedCustomTags(context: Context, tags: List<String>) {
        // Forces "همه" to the front and drops blank tags and duplicates. For example, ["#a", "",
        // "همه", "#a"] is stored as ["همه", "#a"].
        val list = listOf("همه") + tags.filter { it.isNotBlank() && it != "همه" }.distinct()
        val arr = JSONArray().apply { for (t in list) put(t) }
        prefs(context).edit().putString("saved_custom_tags_v46", arr.toString()).apply()
    }

    fun saveSchoolProfile(context: Context, data: SchoolProfileData) {
        // Saves the four school fields under their own keys; loadSchoolProfile reads them back.
        prefs(context).edit()
            .putString("sch_prov", data.province)
            .putString("sch_city", data.city)
            .putString("sch_grade", data.grade)
            .putString("sch_major", data.major)
            .apply()
    }

    fun loadSchoolProfile(context: Context): SchoolProfileData {
        val p = prefs(context)
        // Each field defaults to an empty string when it has not been saved.
        return SchoolProfileData(
            province = p.getString("sch_prov", "") ?: "",
            city = p.getString("sch_city", "") ?: "",
            grade = p.getString("sch_grade", "") ?: "",
            major = p.getString("sch_major", "") ?: ""
        )
    }

    /**
     * Returns the stored counter as the next id and stores the counter plus one. The counter
     * starts at 10, and stored values below 10 are raised to 10. For example, the first call gives
     * "IDpublic10" and the next gives "IDpublic11". saveOnlineRoom treats titles starting with
     * "IDpublic" as placeholders.
     */
    fun allocateNextLocalPublicId(context: Context): String {
        val p = prefs(context)
        val next = p.getInt("next_seq_public_id_num", 10).coerceAtLeast(10)
        p.edit().putInt("next_seq_public_id_num", next + 1).apply()
        return "IDpublic$next"
    }

    // ======================== VOICE MESSAGE SPEED & CONTACT COLORS ========================

    fun getSavedVoiceSpeed(context: Context): Float {
        // Defaults to normal speed, 1.0, until a speed has been saved.
        return prefs(context).getFloat("voice_speed_pref_v46", 1.0f)
    }

    fun saveVoiceSpeed(context: Context, speed: Float) {
        prefs(context).edit().putFloat("voice_speed_pref_v46", speed).apply()
    }

    /**
     * Normalizes the key by trimming it, removing one "@" and lowercasing it. For the active
     * user's own public id, a non-blank profileColorHex from the session is returned before any
     * stored per-user color.
     */
    fun getCustomUserColorHex(context: Context, userKey: String): String {
        val cleanKey = userKey.trim().removePrefix("@").lowercase()
        if (cleanKey.isBlank()) return ""
        val sess = getSession(context)
        if (sess != null && sess.publicId.equals(cleanKey, ignoreCase = true)) {
            if (sess.profileColorHex.isNotBlank()) return sess.profileColorHex
        }
        return prefs(context).getString("user_color_$cleanKey", "") ?: ""
    }

    fun saveCustomUserColorHex(context: Context, userKey: String, hex: String) {
        val cleanKey = userKey.trim().removePrefix("@").lowercase()
        if (cleanKey.isBlank()) return
        // Uses the same key normalization as the getter, so " @Abc " and "abc" refer to the same
        // stored color. The hex value is trimmed before it is stored.
        prefs(context).edit().putString("user_color_$cleanKey", hex.trim()).apply()
    }

    // ======================== ALO ADVANCED PRIVACY PRODUCT HELPERS ========================
    
    data class TempIdState(
        val tempId: String = "",
        val expiresAt: Long = 0L,
        val cooldownUntil: Long = 0L,
        val isRenewed: Boolean = false
    ) {
        /**
         * An id is active when it is non-blank and its expiry is still in the future. Both checks
         * compare against the wall clock at the moment of the call.
         */
        fun isActive(): Boolean = tempId.isNotBlank() && expiresAt > System.currentTimeMillis()
        fun isInCooldown(): Boolean = cooldownUntil > System.currentTimeMillis()
    }

    /**
     * Reads the four temporary-id fields; missing values give an inactive state with no cooldown.
     */
    fun getTempIdState(context: Context): TempIdState {
        val p = prefs(context)
        return TempIdState(
            tempId = p.getString("alo_temp_id", "") ?: "",
            expiresAt = p.getLong("alo_temp_exp", 0L),
            cooldownUntil = p.getLong("alo_temp_cool", 0L),
            isRenewed = p.getBoolean("alo_temp_ren", false)
        )
    }

    /**
     * Refuses while an id is active or a cooldown is running. Otherwise it stores the given id
     * with an expiry 24 hours from now, no cooldown, and the renewed flag cleared. The id value
     * itself is not checked.
     */
    fun createTempId(context: Context, newTempId: String): Result<TempIdState> {
        val now = System.currentTimeMillis()
        val current = getTempIdState(context)
        if (current.isActive()) return Result.failure(IllegalStateException("شما هم‌اکنون یک آیدی موقت فعال دارید."))
        if (current.isInCooldown()) {
            // Shows the remaining cooldown in whole hours, rounded down, with a minimum of 1. For
            // example, 90 minutes left shows 1, and 5.5 hours shows 5.
            val hours = ((current.cooldownUntil - now) / 3600000L).coerceAtLeast(1L)
            return Result.failure(IllegalStateException("به دلیل تمدید یا حذف قبلی، تا $hours ساعت دیگر امکان ساخت آیدی موقت جدید نیست."))
        }
        val newState = TempIdState(
            tempId = newTempId,
            expiresAt = now + 24 * 60 * 60 * 1000L,
            cooldownUntil = 0L,
            isRenewed = false
        )
        prefs(context).edit()
            .putString("alo_temp_id", newState.tempId)
            .putLong("alo_temp_exp", newState.expiresAt)
            .putLong("alo_temp_cool", newState.cooldownUntil)
            .putBoolean("alo_temp_ren", newState.isRenewed)
            .apply()
        return Result.success(newState)
    }

    /**
     * Allows one renewal of an active id. The expiry moves 24 hours past the current expiry, not
     * past now. For example, an id expiring 10 hours from now then expires 34 hours from now.
     */
    fun renewTempId(context: Context): Result<TempIdState> {
        val now = System.currentTimeMillis()
        val current = getTempIdState(context)
        if (!current.isActive()) return Result.failure(IllegalStateException("آیدی موقت فعالی برای تمدید وجود ندارد."))
        if (current.isRenewed) return Result.failure(IllegalStateException("این آیدی قبلاً یک بار تمدید شده است."))
        val newExp = current.expiresAt + 24 * 60 * 60 * 1000L
        val newState = current.copy(
            expiresAt = newExp,
            isRenewed = true,
            cooldownUntil = newExp // تا پایان اعتبار آیدی تمدیدشده، ساخت آیدی جدید ممکن نیست
        )
        prefs(context).edit()
            .putLong("alo_temp_exp", newState.expiresAt)
            .putLong("alo_temp_cool", newState.cooldownUntil)
            .putBoolean("alo_temp_ren", newState.isRenewed)
            .apply()
        return Result.success(newState)
    }

    /**
     * Always succeeds, even when no id is active. It clears the id and starts a 24-hour cooldown
     * from now, which blocks createTempId until then.
     */
    fun deleteTempId(context: Context): TempIdState {
        val now = System.currentTimeMillis()
        val newState = TempIdState(
            tempId = "",
            expiresAt = 0L,
            cooldownUntil = now + 24 * 60 * 60 * 1000L,
            isRenewed = false
        )
        prefs(context).edit()
            .putString("alo_temp_id", "")
            .putLong("alo_temp_exp", 0L)
            .putLong("alo_temp_cool", newState.cooldownUntil)
            .putBoolean("alo_temp_ren", false)
            .apply()
        return newState
    }

    /**
     * Writes a JSON file to cacheDir holding the current account's rooms and the notes,
     * pretty-printed with an indent of 2. clearCache deletes this file.
     */
    fun exportBackupJson(context: Context): File {
        val export = JSONObject().apply {
            put("version", "4.9.9")
            put("exportedAt", System.currentTimeMillis())
            // The rooms and notes are stored as their raw JSON text, so they appear as escaped
            // string values rather than nested arrays. A missing key is written as "[]".
            put("rooms", prefs(context).getString("online_rooms_v499_" + currentAccountScope(context), "[]"))
            put("notes", prefs(context).getString("notes_v40", "[]"))
        }
        val backupFile = File(context.cacheDir, "bimojezeh_v4_backup_${System.currentTimeMillis()}.json")
        backupFile.writeText(export.toString(2))
        return backupFile
    }
}
