/*
 * Saves a message's media file to the public Downloads folder. It takes a cached local copy or a
 * resumable download, then writes through MediaStore on API 29 and up, or by a direct file copy on
 * older versions. All work runs on the IO dispatcher inside runCatching, so any failure, including
 * the error() calls, comes back as a failed Result rather than a thrown exception.
 */
package ir.selnomex.app

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies a message's media into the phone's public Downloads folder. */
object MediaDownloadManager {
    /**
     * Subfolder under Downloads, used by both storage paths and in the returned location.
     */
    private const val FOLDER = "Alo"

    /**
     * Takes the cached file at [localPath] when it exists, else downloads [url], and saves it as
     * Downloads/Alo/[fileName] (the extension of [mimeType] is added when the name has none).
     * Returns the saved location as text.
     */
    suspend fun saveMediaToDeviceStorage(
        context: Context,
        url: String,
        localPath: String,
        fileName: String,
        mimeType: String
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // A blank or missing localPath falls through to the download. Only a url starting with
            // "http" is fetched, and a failed download is rethrown by getOrThrow into the Result.
            val source = localPath.takeIf { it.isNotBlank() }?.let(::File)?.takeIf { it.exists() }
                ?: if (url.startsWith("http")) ResumableDownloader.downloadWithResume(context, url, fileName).getOrThrow()
                else error("فایل رسانه در دسترس نیست")
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            // Characters not allowed in file names become underscores, so "a/b:c" becomes "a_b_c".
            // A name that is blank after trimming gets a timestamped fallback.
            val base = fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().ifBlank { "Alo_${System.currentTimeMillis()}" }
            // The extension is added only when the name has no dot at all: "clip" with video/mp4
            // becomes "clip.mp4", while "clip.v1" stays as it is.
            val name = if (ext != null && !base.contains('.')) "$base.$ext" else base
            // From API 29 the file goes through MediaStore, and the returned location is relative
            // to the storage root rather than an absolute path.
            if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$FOLDER")
                }
                val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: error("ذخیره در حافظه گوشی ممکن نشد")
                context.contentResolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
                    ?: error("ذخیره در حافظه گوشی ممکن نشد")
                "${Environment.DIRECTORY_DOWNLOADS}/$FOLDER/$name"
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FOLDER).apply { mkdirs() }
                val target = File(dir, name)
                // overwrite = true replaces an existing file of the same name instead of failing.
                source.copyTo(target, overwrite = true)
                target.absolutePath
            }
        }
    }
}
