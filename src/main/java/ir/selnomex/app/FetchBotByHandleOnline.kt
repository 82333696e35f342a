/*
 * Looks up one bot by its handle through the authenticated bots endpoint, on the IO dispatcher;
 * every failure, including no match, comes back as a failed Result.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchBotByHandleOnline(context: Context, session: UserSession, handle: String): Result<CustomBot> =
    withContext(Dispatchers.IO) { runCatching {
        val user = OnlineBackend.ensureOnlineSession(context, session)
        val cleanHandle = handle.trim().removePrefix("@").lowercase()
        // Escapes the backslash first, then %, _ and *, so ilike matches the text literally:
        // "@My_Bot" becomes my\_bot.
        val pattern = cleanHandle.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("*", "\\*")
        val shortPath = "/rest/v1/bots?handle=ilike." + URLEncoder.encode(pattern, "UTF-8") + "&limit=1"
        val (shortBody) = OnlineBackend.executeAuthenticated(context, user, OnlineBackend.request(shortPath, user.accessToken))
        val shortArr = JSONArray(shortBody)
        // An empty array throws here, and runCatching turns that into a failure.
        if (shortArr.length() == 0) error("ربات یافت نشد")
        return@runCatching OnlineBackend.parseRemoteBotObject(shortArr.getJSONObject(0))
    }
}
