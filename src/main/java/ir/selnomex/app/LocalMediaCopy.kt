/*
 * Resolves a picked URI to a local path, reusing existing file paths and copying everything else
 * through Store.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import java.io.File

// Helper: کپی دائمی محلی فایل‌های انتخابی
suspend fun localMediaCopy(uri: Uri, context: Context, msgType: String, uploadExt: String): String {
    if (uri.scheme == "file") {
        uri.path?.takeIf { it.isNotBlank() }?.let { path ->
            if (File(path).exists()) return path
        }
    }
    // If the copy returns a blank path, the URI string is returned instead.
    return Store.copyUriToPermanentFile(context, uri, msgType.lowercase(), uploadExt)
        .ifBlank { uri.toString() }
}
