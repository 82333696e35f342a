/*
 * Uploads a file the user picked. It picks a content type, builds a storage path inside a
 * per-owner folder, reads the whole file into memory and passes the bytes to the authenticated
 * media upload. That call's String becomes the Result value, and read, empty-file and upload
 * errors come back as a failed Result.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.uploadMedia(
    context: Context,
    session: UserSession,
    uri: Uri,
    mimeType: String,
    fileName: String
): Result<String> = withContext(Dispatchers.IO) { runCatching {
    val onlineSession = OnlineBackend.ensureOnlineSession(context, session)
    val resolvedMimeType = mimeType.ifBlank { "application/octet-stream" }
    // Falls back to publicId when supabaseUid is blank, and replaces any character other than a
    // letter, digit, '_' or '-' with '_', e.g. "a.b@c" becomes "a_b_c".
    val ownerKey = (onlineSession.supabaseUid.ifBlank { onlineSession.publicId }).replace(Regex("[^A-Za-z0-9_-]"), "_")
    val storagePath = "$ownerKey/${OnlineBackend.sanitizeStorageName(fileName, resolvedMimeType)}"
    // file URIs are read straight from disk, and any other scheme goes through the content
    // resolver, where a null stream fails.
    val bytes = if (uri.scheme == "file" && !uri.path.isNullOrBlank()) {
        File(uri.path!!).readBytes()
    } else {
        context.contentResolver.openInputStream(uri)
            ?.use { it.readBytes() }
            ?: error("خواندن فایل انتخاب‌شده ناموفق بود.")
    }
    require(bytes.isNotEmpty()) { "فایل انتخاب‌شده خالی است." }

    OnlineBackend.executeMediaUploadAuthenticated(
        context,
        onlineSession,
        storagePath,
        resolvedMimeType,
        bytes.toRequestBody(resolvedMimeType.toMediaType())
    )
}
}
