/*
 * Fetches up to 50 of the newest stories from a REST backend for the signed-in user, drops expired
 * rows, and keeps only the stories this user may see. It saves those stories through Store and
 * returns them merged with the stored ones, newest first. The work runs on the IO dispatcher.
 * ensureOnlineSession must run first, because its session supplies the access token and public id
 * used later.
 */
package ir.selnomex.app

import android.content.Context
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/** استوری‌های آنلاین را می‌گیرد، ذخیره می‌کند و با استوری‌های ذخیره‌شده ادغام می‌کند؛ در صورت خطا فقط استوری‌های ذخیره‌شده برمی‌گردند */
internal suspend fun OnlineBackend.fetchOnlineStories(context: Context, session: UserSession): List<StoryItem> = withContext(Dispatchers.IO) {
    // Any exception in this block, such as a failed retry or malformed JSON, makes the function
    // return only the stored stories.
    runCatching {
        val active = OnlineBackend.ensureOnlineSession(context, session)
        // اگر ستون media_type روی سرور نباشد، بدون آن دوباره درخواست می‌شود
        val response = try {
            OnlineBackend.executeAuthenticated(context, active,
                OnlineBackend.request("/rest/v1/stories?select=id,public_id,caption,bg_hex,media_url,media_type,visibility,viewers,created_at,expires_at&order=created_at.desc&limit=50", active.accessToken)
            )
        } catch (e: Exception) {
            // Any Exception from the first request, not only a missing-column error, leads to this
            // single retry without media_type.
            OnlineBackend.executeAuthenticated(context, active,
                OnlineBackend.request("/rest/v1/stories?select=id,public_id,caption,bg_hex,media_url,visibility,viewers,created_at,expires_at&order=created_at.desc&limit=50", active.accessToken)
            )
        }
        // Only the first element of the response pair is parsed, and a body that is not a JSON
        // array throws.
        val rows = JSONArray(response.first)
        val now  = System.currentTimeMillis()

        val stories = (0 until rows.length()).mapNotNull { index ->
            val row     = rows.optJSONObject(index) ?: return@mapNotNull null
            // When parseUtcIso returns 0 or less, the story gets 86,400,000 ms, which is 24 hours
            // from now.
            val expires = OnlineBackend.parseUtcIso(row.optString("expires_at", "")).takeIf { it > 0 } ?: (now + 86_400_000L)
            // A story whose expiry equals now is still kept.
            if (expires < now) return@mapNotNull null
            val viewers = mutableListOf<String>()
            row.optJSONArray("viewers")?.let { a -> for (i in 0 until a.length()) viewers.add(a.getString(i)) }
            val url   = row.optString("media_url", "")
            // نوع رسانه اگر مشخص نباشد از روی آدرس حدس زده می‌شود
            val mtype = row.optString("media_type", "").ifBlank {
                // For example, a URL ending in .MP4 gives VIDEO, an http URL ending in .jpg gives
                // IMAGE, and an empty URL gives TEXT.
                if (url.endsWith(".mp4", true) || url.contains("video", true)) "VIDEO"
                else if (url.startsWith("http")) "IMAGE" else "TEXT"
            }
            StoryItem(
                id         = row.optString("id", UUID.randomUUID().toString()),
                publicId   = row.optString("public_id", "کاربر"),
                caption    = row.optString("caption", ""),
                bgColorHex = row.optString("bg_hex", "#7C3AED"),
                visibility = row.optString("visibility", "all"),
                viewers    = viewers,
                createdAt  = OnlineBackend.parseUtcIso(row.optString("created_at","")).takeIf{it>0} ?: now,
                expiresAt  = expires,
                mediaUrl   = url,
                mediaType  = mtype
            )
        }

        // استوری‌های خود کاربر، عمومی، یا از اعضای مرکز فرمان و مخاطبین
        val cmdIds = Store.getOnlineRooms(context).map { it.handle.removePrefix("@").lowercase() }.toSet()
        val contIds = OnlineBackend.loadAllDeviceContacts(context).mapNotNull { it.registeredPublicId?.lowercase() }.toSet()
        val filtered = stories.filter { s ->
            val pid = s.publicId.lowercase()
            // Both sides are lowercased, so matching ignores case. A blank visibility counts as
            // public.
            pid == active.publicId.lowercase()
                || s.visibility.equals("all", ignoreCase = true)
                || s.visibility.isBlank()
                || pid in cmdIds || pid in contIds
        }
        // distinctBy keeps the first occurrence of each id, so the fresh server copy wins over a
        // stored copy with the same id.
        filtered.forEach { Store.saveStory(context, it) }
        (filtered + Store.getStories(context)).distinctBy { it.id }.sortedByDescending { it.createdAt }
    }.getOrElse { Store.getStories(context) }
}
