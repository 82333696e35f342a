/*
 * Fetches the signed-in user's profile row from the REST backend, merges it into the session and
 * saves the result. It first makes sure an online session exists. It then sends an authenticated
 * request, and the session that request returns becomes the base for the merge. Blank or missing
 * server fields keep the values already in the session. Any exception along the way makes the
 * function return the session it was given, unchanged.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchMyProfileOnline(context: Context, session: UserSession): UserSession = withContext(Dispatchers.IO) { runCatching {
    val activeSession = OnlineBackend.ensureOnlineSession(context, session)
    // The uid is URL-encoded because it is placed inside an eq filter in the query string.
    val uid = URLEncoder.encode(activeSession.supabaseUid, "UTF-8")
    val url = "/rest/v1/profiles?user_id=eq.$uid&select=public_id,display_name,bio,avatar_url,birth_date,personal_id,extra_ids,profile_music_title,profile_music_url&limit=1"
    val (body, refreshedSession) = OnlineBackend.executeAuthenticated(context, activeSession, OnlineBackend.request(url, activeSession.accessToken))

    val array = JSONArray(body)
    // An empty array means there is no profile row, so the refreshed session is returned without
    // being saved.
    if (array.length() == 0) refreshedSession else {
        val obj = array.getJSONObject(0)
        // The name is split at the first space only, so "A B C" gives first name "A" and last name
        // "B C", and a one-word name gives a blank last name.
        val parts = obj.optString("display_name", "").trim().split(" ", limit = 2)
        val first = parts.getOrNull(0).orEmpty()
        val last = parts.getOrNull(1).orEmpty()
        val extraIds = mutableListOf<String>()
        // A missing extra_ids array leaves the list empty, and an empty list falls back to the
        // stored ids below.
        obj.optJSONArray("extra_ids")?.let { arr -> for (i in 0 until arr.length()) extraIds += arr.getString(i) }
        val updated = refreshedSession.copy(
            publicId = obj.optString("public_id", "").ifBlank { refreshedSession.publicId },
            firstName = first.ifBlank { refreshedSession.firstName },
            // Keep the stored last name only when no display name came back at all
            lastName = if (first.isBlank()) refreshedSession.lastName else last,
            bio = obj.optString("bio", "").ifBlank { refreshedSession.bio },
            avatarUrl = obj.optString("avatar_url", "").ifBlank { refreshedSession.avatarUrl },
            birthDate = obj.optString("birth_date", "").ifBlank { refreshedSession.birthDate },
            personalId = obj.optString("personal_id", "").ifBlank { refreshedSession.personalId },
            extraIds = extraIds.ifEmpty { refreshedSession.extraIds },
            profileMusicTitle = obj.optString("profile_music_title", "").ifBlank { refreshedSession.profileMusicTitle },
            profileMusicUri = refreshedSession.profileMusicUri,
            profileMusicUrl = obj.optString("profile_music_url", "").ifBlank { refreshedSession.profileMusicUrl },
            profileColorHex = refreshedSession.profileColorHex
        )
        // The merged session is persisted before it is returned, so later reads of the stored
        // session see the fetched profile.
        Store.saveSession(context, updated)
        updated
    }
}.getOrElse { session }
}
