/*
 * Publishes an image post by first copying the picked image into app storage, then uploading it
 * and inserting a posts row when the refreshed session has an access token. The post is saved
 * locally in every run that gets that far. A failed session refresh falls back to the given
 * session, but a failing copy, upload or insert makes the whole Result a failure.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import java.util.UUID
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.publishPublicPostOnline(context: Context, session: UserSession, imageUri: Uri, caption: String): Result<PublicPost> = withContext(Dispatchers.IO) { runCatching {
    val localPath = Store.copyUriToPermanentFile(context, imageUri, "post", "jpg")
    // A refresh failure is swallowed and the caller's session is used as is, so it alone does not
    // stop the post.
    val freshSession = runCatching { ensureOnlineSession(context, session) }.getOrDefault(session)
    val mimeType = context.contentResolver.getType(imageUri) ?: "image/jpeg"
    // Without a token the image URL stays empty and only localPath points at the picture; an
    // upload failure throws through getOrThrow.
    val imageUrl = if (freshSession.accessToken.isNotBlank()) uploadMedia(context, freshSession, imageUri, mimeType, "post_${System.currentTimeMillis()}.jpg").getOrThrow().orEmpty() else ""
    // Example: first name "Ana" with a blank last name trims to "Ana"; if both are blank, publicId
    // is used.
    val displayName = listOf(freshSession.firstName, freshSession.lastName).joinToString(" ").trim().ifBlank { freshSession.publicId }
    val post = PublicPost(UUID.randomUUID().toString(), freshSession.supabaseUid, freshSession.publicId, displayName, freshSession.avatarUrl, imageUrl, localPath, caption.trim(), System.currentTimeMillis())
    // Saved before the remote insert, so a failing insert returns failure while the post stays
    // stored locally.
    Store.savePublicPost(context, post)
    if (freshSession.accessToken.isNotBlank() && freshSession.supabaseUid.isNotBlank()) executeAuthenticated(context, freshSession, request("/rest/v1/posts", freshSession.accessToken, "POST", JSONObject().apply { put("id", post.id); put("user_id", freshSession.supabaseUid); put("public_id", freshSession.publicId); put("display_name", displayName); put("avatar_url", freshSession.avatarUrl); put("image_url", imageUrl); put("caption", post.caption) }, "return=minimal"))
    post
}
}
