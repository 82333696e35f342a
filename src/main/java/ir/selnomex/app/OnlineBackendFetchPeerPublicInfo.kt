/*
 * Looks up one peer's profile row over the REST profiles endpoint and turns it into a
 * PeerPublicProfile with the peer's privacy choices applied. The lookup tries an exact user_id
 * match first, then a case-insensitive public_id match, then a display_name match, and stops at
 * the first query that returns a row. Each query asks for the full column list first and repeats
 * with a shorter list if that request throws. Any exception in the whole flow makes the call
 * return null.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchPeerPublicInfo(context: Context, session: UserSession, handleOrId: String, peerUserId: String = ""): PeerPublicProfile? = withContext(Dispatchers.IO) { try {
    val cleanHandle = handleOrId.trim().removePrefix("@")
    // The session is resolved once, and its access token is reused by every query below.
    val onlineSession = OnlineBackend.ensureOnlineSession(context, session)
    val optionalSelect = "user_id,public_id,display_name,bio,avatar_url,birth_date,personal_id,extra_ids,profile_music_title,profile_music_url,e2ee_public_key,is_online,last_seen,privacy_last_seen,privacy_avatar,privacy_bio,privacy_birth_date,privacy_music,away_enabled,away_message"
    // Omits the privacy and away columns, so rows fetched this way fall through to the optString
    // and optBoolean defaults below: nothing is hidden and away is false.
    val fallbackSelect = "user_id,public_id,display_name,bio,avatar_url,birth_date,personal_id,extra_ids,profile_music_title,profile_music_url,e2ee_public_key,is_online,last_seen"

    fun queryFilter(select: String, filter: String): JSONArray {
        val path = "/rest/v1/profiles?$filter&select=$select&limit=1"
        val body = try {
            // The retry in the catch covers only the request. A body that is not a JSON array
            // throws from the parse below and is caught by the runCatching at the call site.
            val resp = OnlineBackend.executeAuthenticated(context, onlineSession, OnlineBackend.request(path, onlineSession.accessToken))
            resp.first
        } catch (_: Exception) {
            // On failure, retry with the smaller column set
            OnlineBackend.executeAuthenticated(context, onlineSession, OnlineBackend.request("/rest/v1/profiles?$filter&select=$fallbackSelect&limit=1", onlineSession.accessToken)).first
        }
        return JSONArray(body)
    }

    var arr = JSONArray()

    // Query by user_id if peerUserId provided (exact match)
    if (peerUserId.isNotBlank()) {
        // Failure becomes an empty array, so the next lookup strategy still runs.
        arr = runCatching { queryFilter(optionalSelect, "user_id=eq.${URLEncoder.encode(peerUserId, "UTF-8")}") }.getOrElse { JSONArray() }
    }
    // Fallback: try by public_id (case-insensitive match)
    if (arr.length() == 0 && cleanHandle.length >= 2 && !cleanHandle.startsWith("dm_")) {
        // The prefix is stripped and underscores are escaped, because in an ilike pattern "_"
        // matches any single character. With no "%" in the pattern, the whole value must match,
        // ignoring case. Example: "@ali_b" becomes "ali\_b" and is sent as "ali%5C_b". Handles
        // shorter than two characters, or those starting with "dm_", skip both name lookups.
        arr = runCatching { queryFilter(optionalSelect, "public_id=ilike.${URLEncoder.encode(cleanHandle.replace("_", "\\_"), "UTF-8")}") }.getOrElse { JSONArray() }
    }
    // Fallback: try by display_name (case-insensitive match)
    if (arr.length() == 0 && cleanHandle.length >= 2 && !cleanHandle.startsWith("dm_")) {
        // Several users can share a display name. Because of limit=1, only one row comes back.
        arr = runCatching { queryFilter(optionalSelect, "display_name=ilike.${URLEncoder.encode(cleanHandle.replace("_", "\\_"), "UTF-8")}") }.getOrElse { JSONArray() }
    }

    // Null when all attempted lookups came back empty or failed.
    if (arr.length() == 0) null else {
        val row = arr.getJSONObject(0)

        // ── Last-seen privacy: respect "nobody" setting ────────────────────────
        val isOnlineRaw      = row.optBoolean("is_online", false)
        val lastSeenRaw      = row.optString("last_seen", "")
        val lastSeenVisible  = row.optString("privacy_last_seen", "everybody") != "nobody"
        val compStatus       = OnlineBackend.computeRealOnlineStatus(isOnlineRaw, lastSeenRaw)
        val realIsOnline     = compStatus.first
        val realLastSeen     = compStatus.second
        // When last seen is set to "nobody", a fixed placeholder text replaces the computed text,
        // and isOnline is forced false in the constructor below.
        val lastSeenStr = when {
            !lastSeenVisible -> "آخرین بازدید اخیراً"
            else             -> realLastSeen
        }

        val extraIds = mutableListOf<String>()
        val extraArr = row.optJSONArray("extra_ids")
        if (extraArr != null) for (i in 0 until extraArr.length()) extraIds.add(extraArr.getString(i))

        // The cleaned handle is used only when the key is missing from the row.
        val pubId      = row.optString("public_id", cleanHandle)
        val displayNm  = row.optString("display_name", cleanHandle)

        // Bio: respect privacy_bio setting
        val bioPrivacy = row.optString("privacy_bio", "everybody")
        // Only the exact value "nobody" hides the bio. Any other value, such as "contacts", still
        // shows it.
        val rawBio     = if (bioPrivacy == "nobody") "" else row.optString("bio", "")

        // Avatar: respect privacy_avatar setting
        val avatarPrivacy = row.optString("privacy_avatar", "everybody")
        val rawAvatarUrl  = if (avatarPrivacy == "nobody") "" else row.optString("avatar_url", "")

        // Birth date: respect privacy_birth_date setting
        val birthDatePriv = row.optString("privacy_birth_date", "contacts")
        // The default is "contacts" here, but since only "nobody" hides the date, a missing column
        // still shows it.
        val rawBirthDate  = if (birthDatePriv == "nobody") "" else row.optString("birth_date", "")

        // No privacy setting is checked for the personal id.
        val rawPersonalId = row.optString("personal_id", "")

        // Profile music: respect privacy_music setting
        val musicPrivacy      = row.optString("privacy_music", "everybody")
        val rawMusicTitle     = if (musicPrivacy == "nobody") "" else row.optString("profile_music_title", "")
        val rawMusicUrl       = if (musicPrivacy == "nobody") "" else row.optString("profile_music_url", "")

        // userId falls back to the peerUserId argument, which may be blank when the match came
        // from a name lookup.
        PeerPublicProfile(
            publicId                = pubId,
            displayName             = displayNm,
            bio                     = rawBio,
            avatarUrl               = rawAvatarUrl,
            birthDate               = rawBirthDate,
            personalId              = rawPersonalId,
            extraIds                = extraIds,
            musicTitle              = rawMusicTitle,
            musicUrl                = rawMusicUrl,
            isOnline                = lastSeenVisible && realIsOnline,
            lastSeenText            = lastSeenStr,
            e2eePublicKey           = row.optString("e2ee_public_key", ""),
            awayEnabled             = row.optBoolean("away_enabled", false),
            awayMessage             = row.optString("away_message", ""),
            userId                  = row.optString("user_id", peerUserId)
        )
    }
} catch (_: Throwable) { null }
}
