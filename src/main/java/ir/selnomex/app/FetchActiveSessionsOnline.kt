/*
 * Loads the signed-in user's non-revoked sessions from user_sessions, sorted newest activity
 * first. Each row becomes an ActiveSessionItem, and the row whose id matches this device's stored
 * session id is marked as current. The finished list is cached through Store.saveActiveSessions
 * and returned in a Result.
 */
package ir.selnomex.app

import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- واکشی دستگاه‌های متصل ---
internal suspend fun OnlineBackend.fetchActiveSessionsOnline(context: android.content.Context, session: UserSession): Result<List<ActiveSessionItem>> = withContext(Dispatchers.IO) { runCatching {
    val online = OnlineBackend.ensureOnlineSession(context, session)
    val deviceId = Store.getOrCreateDeviceSessionId(context)

    // Destructuring keeps only the first component of the executeAuthenticated result, which is
    // parsed as the JSON array text.
    val (responseText) = OnlineBackend.executeAuthenticated(
        context, online,
        OnlineBackend.request(
            "/rest/v1/user_sessions?user_id=eq.${java.net.URLEncoder.encode(online.supabaseUid, "UTF-8")}&is_revoked=eq.false&order=last_active.desc",
            accessToken = online.accessToken
        )
    )

    val arr = JSONArray(responseText)
    val list = mutableListOf<ActiveSessionItem>()

    for (i in 0 until arr.length()) {
        val obj = arr.getJSONObject(i)
        // getString throws when a row has no id, which fails the whole fetch.
        val id = obj.getString("id")
        val isCurrent = id.equals(deviceId, ignoreCase = true)
        val lastActiveUtc = obj.optString("last_active", "")
        val formatTimeString = if (isCurrent) "اکنون (نشست فعلی)" else {
            // Keeps the first 16 characters of the timestamp (date, hour and minute) and replaces
            // T with a space, while shorter or missing values show a fixed label.
            if (lastActiveUtc.length >= 16) lastActiveUtc.substring(0, 16).replace("T", " ") else "فعال"
        }

        list.add(
            ActiveSessionItem(
                id = id,
                deviceName = obj.optString("device_name", "دستگاه"),
                platform = obj.optString("platform", "Android"),
                location = obj.optString("location", "ایران"),
                lastActive = formatTimeString,
                isCurrent = isCurrent
            )
        )
    }

    // The cache is written only after every row parsed, so a bad row leaves the previous cache as
    // it was.
    Store.saveActiveSessions(context, list)
    list
}
}
