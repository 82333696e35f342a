package ir.selnomex.app

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uses the session as given, without ensureOnlineSession, and throws instead of returning a
 * Result.
 */
private suspend fun uploadRawBytes(
    context: Context,
    session: UserSession,
    mimeType: String,
    fileName: String,
    bytes: ByteArray
): String {
    val resolvedMimeType = mimeType.ifBlank { "application/octet-stream" }
    val ownerKey = (session.supabaseUid.ifBlank { session.publicId }).replace(Regex("[^A-Za-z0-9_-]"), "_")
    val storagePath = "$ownerKey/${OnlineBackend.sanitizeStorageName(fileName, resolvedMimeType)}"
    return OnlineBackend.executeMediaUploadAuthenticated(
        context,
        session,
        storagePath,
        resolvedMimeType,
        bytes.toRequestBody(resolvedMimeType.toMediaType())
    )
}
