/*
 * Saves a moderated avatar: refreshes the session, tries to upload the JPEG bytes, picks an avatar
 * value, saves the session locally, then publishes the profile.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

suspend fun saveAvatar(
    context: Context,
    immediate: UserSession,
    mod: ModerationResult,
    onUpdateSession: (UserSession) -> Unit
) {
    Toast.makeText(context, "در حال ذخیره تصویر پروفایل در سرور...", Toast.LENGTH_SHORT).show()
    // If refreshing the online session throws, the caller's session is used unchanged.
    val session = runCatching { OnlineBackend.ensureOnlineSession(context, immediate) }.getOrElse { immediate }
    // Upload is skipped without an access token or image bytes; a failed or blank upload gives
    // null.
    val uploaded = if (session.accessToken.isNotBlank() && mod.jpegBytes.isNotEmpty()) {
        runCatching {
            OnlineBackend.uploadRawBytes(
                session = session,
                bytes = mod.jpegBytes,
                mimeType = "image/jpeg",
                fileName = "avatar_${System.currentTimeMillis()}.jpg"
            )
        }.getOrNull()?.takeIf { it.isNotBlank() }
    } else null
    // Fallback order: uploaded URL, then a base64 data URI, then the existing avatarUrl.
    val cloudAvatar = uploaded ?: mod.base64.takeIf { it.isNotBlank() }?.let { "data:image/jpeg;base64,$it" } ?: session.avatarUrl
    val updated = session.copy(avatarBase64 = mod.base64, avatarUrl = cloudAvatar)
    Store.saveSession(context, updated)
    // On publish success the callback runs a second time with the server's returned session.
    onUpdateSession(updated)
    // Publish profile publicly; on failure the data is already saved locally.
    OnlineBackend.updateProfile(context, updated).onSuccess {
        onUpdateSession(it)
        Toast.makeText(context, "تصویر پروفایل برای همه منتشر شد ✓", Toast.LENGTH_SHORT).show()
    }.onFailure {
        Toast.makeText(context, "تصویر پروفایل به‌صورت دائمی ذخیره شد ✓", Toast.LENGTH_SHORT).show()
    }
}
