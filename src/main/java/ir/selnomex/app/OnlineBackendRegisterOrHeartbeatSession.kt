/*
 * Registers this device in the user_sessions table. It checks whether the row for the stored
 * device session id is revoked and, if not, upserts that row with device details and a fresh
 * last_active time. It returns false only when the row is marked revoked; any exception, including
 * a failed refresh or request, yields true.
 */
package ir.selnomex.app

import android.content.Context
import android.os.Build
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.registerOrHeartbeatSession(context: Context, session: UserSession): Boolean = withContext(Dispatchers.IO) { runCatching {
    val freshSession = ensureOnlineSession(context, session)
    val id = Store.getOrCreateDeviceSessionId(context)
    val existing = executeAuthenticated(context, freshSession, request("/rest/v1/user_sessions?id=eq.$id&select=is_revoked&limit=1", freshSession.accessToken)).first
    val rows = JSONArray(existing)
    // A missing row or a missing is_revoked field counts as not revoked, so the first call creates
    // the row.
    val revoked = rows.length() > 0 && rows.getJSONObject(0).optBoolean("is_revoked", false)
    // A revoked device session is not refreshed.
    if (revoked) return@runCatching false
    // is_revoked is written as false on every heartbeat, but the early return above means this
    // only runs for a row that was read as not revoked.
    executeAuthenticated(context, freshSession, request("/rest/v1/user_sessions?on_conflict=id", freshSession.accessToken, "POST", JSONObject().apply { put("id", id); put("user_id", freshSession.supabaseUid); put("device_name", "${Build.MANUFACTURER} ${Build.MODEL}".trim()); put("platform", "Android ${Build.VERSION.RELEASE} • الو 4.9.9"); put("location", "ایران"); put("last_active", utcIso(System.currentTimeMillis())); put("is_revoked", false) }, "resolution=merge-duplicates,return=minimal"))
    true
}.getOrDefault(true)
}
