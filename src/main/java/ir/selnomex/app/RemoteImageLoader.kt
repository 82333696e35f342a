/*
 * Turns an image reference into a Compose ImageBitmap. The composable builds a cache key and seeds
 * its state from RemoteBitmapCache. Only on a miss does it run RemoteImageLoader on the IO
 * dispatcher, storing any result under that key. The loader tries a content URI, a file URI, an
 * existing plain path, a base64 data URL, then an HTTP download, in that order.
 */
package ir.selnomex.app

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

internal class RemoteImageLoader(
    private val localUri: String,
    private val context: Context,
    private val url: String,
) {
    // Any failure while loading or decoding yields null.
    suspend fun load(): ImageBitmap? {
        return runCatching {
            loadBitmap()?.asImageBitmap()
        }.getOrNull()
    }

    private fun loadBitmap(): Bitmap? {
        // A content or file URI that cannot be read returns null without trying url; only a plain
        // path that does not exist falls through to it.
        if (localUri.isNotBlank() && localUri.startsWith("content://")) {
            val bytes = context.contentResolver.openInputStream(Uri.parse(localUri))?.use { it.readBytes() } ?: return null
            return RemoteBitmapCache.decodeSampledBytes(bytes, 1_600)
        }
        if (localUri.isNotBlank() && localUri.startsWith("file://")) {
            val path = Uri.parse(localUri).path.orEmpty()
            if (path.isNotBlank() && File(path).exists()) {
                return RemoteBitmapCache.decodeSampledFile(path, 1_600)
            }
            return null
        }
        if (localUri.isNotBlank() && File(localUri).exists()) {
            return RemoteBitmapCache.decodeSampledFile(localUri, 1_600)
        }
        // Everything after the first "base64," is decoded.
        if (url.startsWith("data:image", ignoreCase = true) && "base64," in url) {
            val bytes = Base64.decode(url.substringAfter("base64,"), Base64.DEFAULT)
            return RemoteBitmapCache.decodeSampledBytes(bytes, 720)
        }
        // This prefix test admits both http and https.
        if (!url.startsWith("http")) return null
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000
            readTimeout = 12000
            instanceFollowRedirects = true
        }
        // The finally block disconnects even when reading throws, and the exception then reaches
        // runCatching in load.
        return try {
            val bytes = connection.inputStream.use { input -> input.readBytes() }
            RemoteBitmapCache.decodeSampledBytes(bytes, 1_600)
        } finally {
            connection.disconnect()
        }
    }
}

/**
 * Loads an image off the main thread and returns null until it is ready (or when it cannot be
 * loaded). A local path or content/file URI ([localPath], or [imagePath] under its other name) is
 * tried before [url]; the result is kept in RemoteBitmapCache under the local path, else the url.
 */
@Composable
fun rememberRemoteImageBitmap(url: String? = null, localPath: String? = null, imagePath: String? = null): ImageBitmap? {
    val context = LocalContext.current
    val local = (localPath ?: imagePath).orEmpty()
    val remote = url.orEmpty()
    val key = local.ifBlank { remote }
    // Keying on remote too restarts the producer when only the url changes.
    return produceState(RemoteBitmapCache.get(key), key, remote) {
        // A failed load caches nothing, so the next start of this producer tries again.
        if (value == null && key.isNotBlank()) {
            value = withContext(Dispatchers.IO) { RemoteImageLoader(local, context.applicationContext, remote).load() }
                ?.also { RemoteBitmapCache.put(key, it) }
        }
    }.value
}
