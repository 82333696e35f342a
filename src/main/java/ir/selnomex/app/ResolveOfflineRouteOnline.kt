/*
 * Turns a public id into an SMS route for offline messaging, answering from the local Directory
 * when possible and otherwise asking the resolve_offline_route RPC and saving the result locally.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.resolveOfflineRouteOnline(context: Context, session: UserSession, targetPublicId: String): Result<String> = withContext(Dispatchers.IO) { runCatching {
    // Only one leading @ is stripped after trimming, so " @ab " leaves "ab" and fails the length
    // check.
    val target = targetPublicId.trim().removePrefix("@")
    require(target.length >= 3) { "آیدی عمومی معتبر وارد کنید." }
    if (!Directory.hasOfflinePeer(target)) {
        val currentSession = OnlineBackend.ensureOnlineSession(context, session)
        val body = JSONObject().put("p_target_public_id", target)
        val response = OnlineBackend.executeAuthenticated(context, currentSession, OnlineBackend.request("/rest/v1/rpc/resolve_offline_route", currentSession.accessToken, "POST", body)).first
        val rows = JSONArray(response)
        if (rows.length() == 0) error("کاربری با آیدی @$target برای پیامک آفلاین یافت نشد.")
        val row = rows.getJSONObject(0)
        // Only the first row is used, and a missing public_id falls back to the requested id.
        val publicId = row.optString("public_id", target)
        val route = row.optString("phone_route", "")
        if (route.isBlank()) error("مسیر پیامکی این کاربر هنوز فعال نشده است.")
        Directory.saveOfflineUser(context, publicId, route)
        publicId
    } else target
}
}
