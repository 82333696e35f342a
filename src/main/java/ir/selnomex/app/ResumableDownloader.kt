/*
 * Downloads a URL into a file in an app folder on the IO dispatcher, resuming from whatever part
 * of that file already exists. It sends a Range header from the local file's length, appends on
 * 206, and rewrites the file on any other success. Exceptions thrown inside come back as a failed
 * Result.
 */
package ir.selnomex.app

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object ResumableDownloader {

    /**
     * One client is shared by every download, so a read that stalls for more than 30 seconds fails
     * the call.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    suspend fun downloadWithResume(
        context: Context,
        url: String,
        fileName: String
    ): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            // Falls back to internal cache when external storage is unavailable.
            val baseDir = context.getExternalFilesDir(null) ?: context.cacheDir
            val outputDir = File(baseDir, "AloDownloads").apply { mkdirs() }
            // Each character outside the allowed set becomes an underscore, so "a b?.mp3" becomes
            // "a_b_.mp3".
            val safeName = fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")
            val outputFile = File(outputDir, safeName)
            val existingLength = if (outputFile.exists()) outputFile.length() else 0L

            val request = Request.Builder()
                .url(url)
                .apply {
                    if (existingLength > 0L) addHeader("Range", "bytes=$existingLength-")
                }
                .build()

            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful && response.code != 416) {
                    error("خطای دانلود: ${response.code}")
                }
                // 416: the requested range starts past the end, so the local file is kept as it is
                if (response.code == 416) return@use

                // 206 means the server honoured the range, so the data is appended
                val supportsResume = response.code == 206
                val body = response.body?.byteStream() ?: error("پاسخ خالی")
                FileOutputStream(outputFile, supportsResume).use { output ->
                    body.copyTo(output)
                }
            }
            outputFile
        }
    }
}
