/*
 * Saves the edited session locally, then writes the profile fields to the server and returns the
 * session with the server's uid and tokens. The first local save runs outside runCatching, so an
 * exception there is thrown instead of being wrapped in the Result. The PATCH is retried with
 * smaller and smaller bodies. After any fallback the returned public id reverts to the one from
 * the online session. The final session is saved again so Store holds the refreshed identity.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.updateProfile(context: Context, session: UserSession): Result<UserSession> = withContext(Dispatchers.IO) {
    Store.saveSession(context, session)
    runCatching {
        val online = OnlineBackend.ensureOnlineSession(context, session)
        // Only the second element of the key pair is sent, as e2ee_public_key.
        val e2eeKey = Store.getOrCreateEcdhKeyPair(context).second
        // Characters other than letters, digits, underscore, dot and hyphen are dropped, and an
        // empty result falls back to the online id. Example: " a b!c " becomes "abc".
        val requestedId = session.publicId.trim().filter { it.isLetterOrDigit() || it == '_' || it == '.' || it == '-' }.ifBlank { online.publicId }
        // If both names are blank, the display name falls back to the cleaned id.
        val displayName = "${session.firstName} ${session.lastName}".trim().ifBlank { requestedId }
        val path = "/rest/v1/profiles?user_id=eq.${URLEncoder.encode(online.supabaseUid, "UTF-8")}"
        val features = FeatureStore.load(context)
        // An explicit avatar URL wins. Otherwise base64 data is inlined as a JPEG data URL, or the
        // field is sent empty.
        val avatarUrl = session.avatarUrl.ifBlank { if (session.avatarBase64.isNotBlank()) "data:image/jpeg;base64," + session.avatarBase64 else "" }
        val body = JSONObject().apply {
            // Ids shorter than three characters are left out of the body.
            if (requestedId.length >= 3) put("public_id", requestedId)
            put("display_name", displayName)
            put("bio", session.bio.trim())
            put("avatar_url", avatarUrl)
            put("personal_id", session.personalId.trim())
            put("extra_ids", JSONArray().apply { session.extraIds.forEach { put(it) } })
            put("birth_date", session.birthDate.trim())
            put("profile_music_title", session.profileMusicTitle.trim())
            put("profile_music_url", session.profileMusicUrl.trim())
            put("away_enabled", features.awayAutoReplyEnabled)
            put("away_message", features.awayMessageText.trim())
            put("e2ee_public_key", e2eeKey)
            // Every save also marks the user online, with the current time as last_seen.
            put("last_seen", OnlineBackend.utcIso(System.currentTimeMillis()))
            put("is_online", true)
        }
        // Retry with ever smaller bodies in case the server lacks some of the columns
        var savedPublicId = requestedId
        try {
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request(path, online.accessToken, "PATCH", body, "return=minimal"))
        } catch (fullError: Exception) {
            // The second attempt reuses the same JSONObject with the id change and the away fields
            // removed.
            body.remove("public_id")
            savedPublicId = online.publicId
            body.remove("away_enabled")
            body.remove("away_message")
            try {
                OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request(path, online.accessToken, "PATCH", body, "return=minimal"))
            } catch (reducedError: Exception) {
                // The third attempt sends only the name, bio, avatar and profile music.
                val basicBody = JSONObject().apply {
                    put("display_name", displayName)
                    put("bio", session.bio.trim())
                    put("avatar_url", avatarUrl)
                    put("profile_music_title", session.profileMusicTitle.trim())
                    put("profile_music_url", session.profileMusicUrl.trim())
                }
                try {
                    OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request(path, online.accessToken, "PATCH", basicBody, "return=minimal"))
                } catch (basicError: Exception) {
                    val minimalBody = JSONObject().apply {
                        put("display_name", displayName)
                        put("bio", session.bio.trim())
                        put("avatar_url", avatarUrl)
                    }
                    // This last attempt has no catch. If it fails, runCatching returns a failure
                    // and the updated session is not saved.
                    OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request(path, online.accessToken, "PATCH", minimalBody, "return=minimal"))
                }
            }
        }
        // The uid and tokens are taken from the online session, not from the incoming one.
        val updated = session.copy(
            publicId = savedPublicId,
            supabaseUid = online.supabaseUid,
            accessToken = online.accessToken,
            refreshToken = online.refreshToken
        )
        Store.saveSession(context, updated)
        updated
    }
}
