package ir.selnomex.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Re-encodes picked images before they are sent, and cuts stickers out of photos. */
object ImageOptimizer {

    private fun readBytes(context: Context, uri: Uri): ByteArray? =
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()

    // Turns the decoded pixels upright as the camera's EXIF orientation says, since re-encoding drops that tag.
    private fun upright(bytes: ByteArray, bitmap: Bitmap): Bitmap {
        val degrees = when (runCatching { ExifInterface(bytes.inputStream()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) }.getOrDefault(1)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
    }

    /**
     * JPEG bytes of the image at [uri] for [mode] ORIGINAL (up to 4096 px, quality 95), MEDIUM
     * (1600 px, 82) or COMPACT (1024 px, 65). Re-encoding drops the EXIF block (location, camera);
     * ORIGINAL without [stripExif] sends the file's own bytes. Null when the image cannot be read.
     */
    suspend fun processImageForSend(context: Context, uri: Uri, mode: String, stripExif: Boolean): ByteArray? = withContext(Dispatchers.IO) {
        val bytes = readBytes(context, uri) ?: return@withContext null
        if (mode == "ORIGINAL" && !stripExif) return@withContext bytes
        val (maxDim, quality) = when (mode) {
            "COMPACT" -> 1024 to 65
            "MEDIUM" -> 1600 to 82
            else -> 4096 to 95
        }
        val bitmap = RemoteBitmapCache.decodeSampledBytes(bytes, maxDim) ?: return@withContext null
        ByteArrayOutputStream().use { out ->
            upright(bytes, bitmap).compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.toByteArray()
        }
    }

    /**
     * Makes a 512 px PNG sticker: the background, taken as the pixels joined to the image border
     * whose colour is close to the border's, turns transparent. Returns the saved file's path, or
     * null when the image cannot be read.
     */
    suspend fun createCutoutStickerPng(context: Context, uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            val bytes = readBytes(context, uri) ?: return@runCatching null
            val decoded = RemoteBitmapCache.decodeSampledBytes(bytes, 1024) ?: return@runCatching null
            val src = upright(bytes, decoded)
            val scale = 512f / maxOf(src.width, src.height)
            val bmp = Bitmap.createScaledBitmap(src, (src.width * scale).toInt().coerceAtLeast(1), (src.height * scale).toInt().coerceAtLeast(1), true)
                .copy(Bitmap.Config.ARGB_8888, true)
            val w = bmp.width
            val h = bmp.height
            val px = IntArray(w * h).also { bmp.getPixels(it, 0, w, 0, 0, w, h) }
            val bg = px[0]
            fun near(c: Int) = abs(Color.red(c) - Color.red(bg)) + abs(Color.green(c) - Color.green(bg)) + abs(Color.blue(c) - Color.blue(bg)) < 60
            val seen = BooleanArray(w * h)
            val queue = ArrayDeque<Int>()
            for (x in 0 until w) { queue.add(x); queue.add((h - 1) * w + x) }
            for (y in 0 until h) { queue.add(y * w); queue.add(y * w + w - 1) }
            while (queue.isNotEmpty()) {
                val i = queue.removeFirst()
                if (seen[i] || !near(px[i])) continue
                seen[i] = true
                px[i] = Color.TRANSPARENT
                val x = i % w
                if (x > 0) queue.add(i - 1)
                if (x < w - 1) queue.add(i + 1)
                if (i >= w) queue.add(i - w)
                if (i < w * (h - 1)) queue.add(i + w)
            }
            bmp.setPixels(px, 0, w, 0, 0, w, h)
            val dir = File(context.filesDir, "custom_stickers").apply { mkdirs() }
            val file = File(dir, "sticker_${System.currentTimeMillis()}.png")
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        }.getOrNull()
    }
}
