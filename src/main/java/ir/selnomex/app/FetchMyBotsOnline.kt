package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ربات‌های متعلّق به کاربر جاری را به‌صورت آنلاین واکشی و
 * در حافظه محلی (Store) ذخیره می‌کند. مکالمه‌ی هر ربات در
 * `OnlineRoom` همان ربات نیز کش می‌شود.
 */
internal suspend fun OnlineBackend.fetchMyBotsOnline(context: Context, session: UserSession): List<CustomBot> = withContext(Dispatchers.IO) {
    try {
        val user = OnlineBackend.ensureOnlineSession(context, session)
        val ownerId = URLEncoder.encode(user.supabaseUid, "UTF-8")
        val path = "/rest/v1/bots?owner_id=eq.$ownerId&order=created_at.desc"
        val (body) = OnlineBackend.executeAuthenticated(
            context,
            user,
            OnlineBackend.request(path, user.accessToken)
        )
        val arr = JSONArray(body)
        val list = ArrayList<CustomBot>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            // The query filters on the current owner_id, so each row is stamped with this user's
            // public id.
            val bot = OnlineBackend.parseRemoteBotObject(obj).copy(
                ownerPublicId = user.publicId
            )
            // Rows with a blank handle are neither saved nor added.
            if (bot.handle.isBlank()) continue
            Store.saveCustomBot(context, bot)
            Store.saveOnlineRoom(context, OnlineBackend.botToRoom(bot))
            list.add(bot)
        }
    } catch (e: Throwable) {
        // در صورت خطا، لیست کش‌شده‌ی محلی را بده
    }
    // Always returns the whole local store, not just this fetch. On any failure, the previously
    // cached bots come back and no error reaches the caller.
    Store.getCustomBots(context)
}
