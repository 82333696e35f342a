/*
 * Fetches up to 80 newest public posts, optionally limited to one public_id, and reconciles them
 * with the posts held in Store. Without a filter, the fetched posts replace the stored ones and
 * the stored list is returned. With a filter, online posts are merged with matching local posts
 * and nothing is saved. If anything throws, only local posts are returned, filtered the same way.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchPublicPostsOnline(context: Context, session: UserSession, filterPublicId: String? = null): List<PublicPost> = withContext(Dispatchers.IO) {
    try {
        val onlineSession = OnlineBackend.ensureOnlineSession(context, session)
        // The filter begins with "&" because it is appended after the select list. The prefix is
        // stripped and underscores are escaped as in the profile lookup, e.g. "@ali_b" becomes
        // "&public_id=ilike.ali%5C_b".
        val filter = if (filterPublicId != null && filterPublicId.isNotBlank()) "&public_id=ilike.${URLEncoder.encode(filterPublicId.removePrefix("@").replace("_", "\\_"), "UTF-8")}" else ""
        val path = "/rest/v1/posts?select=id,user_id,public_id,display_name,avatar_url,image_url,caption,created_at$filter&order=created_at.desc&limit=80"
        val body = OnlineBackend.executeAuthenticated(
            context, onlineSession,
            OnlineBackend.request(path, onlineSession.accessToken)
        ).first
        val arr = JSONArray(body)
        val onlinePosts = mutableListOf<PublicPost>()
        for (i in 0 until arr.length()) {
            // Entries that are not JSON objects are skipped.
            val o = arr.optJSONObject(i) ?: continue
            val rawDate = o.optString("created_at", "")
            val epochMs = OnlineBackend.parseUtcIso(rawDate)
            val pubId = o.optString("public_id", "")
            // A blank display name falls back to public_id, or to a fixed label when that key is
            // absent.
            val name  = o.optString("display_name", "").ifBlank { o.optString("public_id", "کاربر") }
            // Rows without an id get a random UUID, so they never dedupe against local posts. A
            // non-positive parsed date is replaced with the current time.
            onlinePosts.add(PublicPost(
                id          = o.optString("id", UUID.randomUUID().toString()),
                userId      = o.optString("user_id", ""),
                publicId    = pubId,
                displayName = name,
                avatarUrl   = o.optString("avatar_url", ""),
                imageUrl    = o.optString("image_url", ""),
                caption     = o.optString("caption", ""),
                createdAt   = if (epochMs > 0L) epochMs else System.currentTimeMillis()
            ))
        }
        if (filterPublicId != null && filterPublicId.isNotBlank()) {
            // Merge online posts with matching local posts, deduplicated by id
            val localPosts = Store.getPublicPosts(context).filter {
                it.publicId.equals(filterPublicId.removePrefix("@"), ignoreCase = true)
            }
            // distinctBy keeps the first occurrence, so an online post wins over a local one with
            // the same id.
            val all = (onlinePosts + localPosts).distinctBy { it.id }.sortedByDescending { it.createdAt }
            all
        } else {
            Store.saveAllPublicPosts(context, onlinePosts)
            // The result is read back from Store rather than returned directly.
            Store.getPublicPosts(context)
        }
    } catch (_: Throwable) {
        // The offline fallback applies the same case-insensitive public_id match as the merge
        // path.
        if (filterPublicId != null && filterPublicId.isNotBlank()) {
            Store.getPublicPosts(context).filter {
                it.publicId.equals(filterPublicId.removePrefix("@"), ignoreCase = true)
            }
        } else Store.getPublicPosts(context)
    }
}
