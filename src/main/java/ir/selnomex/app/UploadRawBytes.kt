/*
 * Uploads bytes already held in memory, using the same mime fallback and owner-folder path as
 * uploadMedia. It uses the given session directly and throws errors instead of wrapping them in a
 * Result.
 */
package ir.selnomex.app

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.uploadRawBytes(
    session: UserSession,
    bytes: ByteArray,
    mimeType: String,
    fileName: String,
    context: Context? = null
): String = withContext(Dispatchers.IO) {
    val resolvedMimeType = mimeType.ifBlank { "application/octet-stream" }
    val ownerKey = (session.supabaseUid.ifBlank { session.publicId }).replace(Regex("[^A-Za-z0-9_-]"), "_")
    val storagePath = "$ownerKey/${OnlineBackend.sanitizeStorageName(fileName, resolvedMimeType)}"
    // context may be null here and is passed unchanged to the upload call.
    OnlineBackend.executeMediaUploadAuthenticated(
        context,
        session,
        storagePath,
        resolvedMimeType,
        bytes.toRequestBody(resolvedMimeType.toMediaType())
    )
}
