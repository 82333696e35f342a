/*
 * Publishes a story by saving it locally, upserting it into the stories table under the refreshed
 * session, then mirroring it as a public post both locally and remotely. Unlike the post
 * publisher, a session refresh failure here fails the whole Result, as does a failure of the
 * second upsert attempt. Only the mirror insert is best-effort. The returned value is the input
 * story object.
 */
package ir.selnomex.app

import android.content.Context
import java.util.UUID
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.publishStoryOnline(context: Context, session: UserSession, story: StoryItem): Result<StoryItem> = withContext(Dispatchers.IO) { runCatching {
    // Stored before any network work, so it stays saved even when the call later fails.
    Store.saveStory(context, story)
    val freshSession = ensureOnlineSession(context, session)
    val payload = JSONObject().apply {
        put("id", story.id); put("user_id", freshSession.supabaseUid); put("public_id", freshSession.publicId); put("caption", story.caption); put("bg_hex", story.bgColorHex); put("media_url", story.mediaUrl); put("media_type", story.mediaType); put("visibility", story.visibility); put("expires_at", utcIso(story.expiresAt))
    }
    // If the first upsert fails, retry once without the media_type field.
    try {
        executeAuthenticated(context, freshSession, request("/rest/v1/stories?on_conflict=id", freshSession.accessToken, "POST", payload, "resolution=merge-duplicates,return=minimal"))
    } catch (_: Exception) {
        // The retry reuses the same JSONObject with only this key removed; the id and
        // on_conflict=id are unchanged, so both attempts target the same row.
        payload.remove("media_type")
        executeAuthenticated(context, freshSession, request("/rest/v1/stories?on_conflict=id", freshSession.accessToken, "POST", payload, "resolution=merge-duplicates,return=minimal"))
    }
    // The story is also mirrored into the public feed as a separate post; failures there are ignored.
    val displayName = listOf(freshSession.firstName, freshSession.lastName).joinToString(" ").trim().ifBlank { freshSession.publicId }
    // Non-image stories, or images without an uploaded URL, get a marker carrying the background
    // colour, e.g. bgColorHex "#FF0000" gives "story_bg:#FF0000".
    val image = if (story.mediaType == "IMAGE" && story.mediaUrl.isNotBlank()) story.mediaUrl else "story_bg:${story.bgColorHex}"
    // Only image stories pass their local file path on to the mirror post.
    val localImage = if (story.mediaType == "IMAGE") story.mediaLocalPath else ""
    // The mirror post gets a fresh random id, unrelated to the story id, and takes the story's
    // createdAt rather than the current time.
    val publicPost = PublicPost(UUID.randomUUID().toString(), freshSession.supabaseUid, freshSession.publicId, displayName, freshSession.avatarUrl, image, localImage, story.caption, story.createdAt)
    Store.savePublicPost(context, publicPost)
    runCatching { executeAuthenticated(context, freshSession, request("/rest/v1/posts", freshSession.accessToken, "POST", JSONObject().apply { put("id", publicPost.id); put("user_id", freshSession.supabaseUid); put("public_id", freshSession.publicId); put("display_name", displayName); put("avatar_url", freshSession.avatarUrl); put("image_url", publicPost.imageUrl); put("caption", publicPost.caption) }, "return=minimal")) }
    story
}
}
