/*
 * Keeps decoded images in a process-wide LRU memory cache keyed by string, and decodes image bytes
 * or files downsampled to a maximum dimension. Blank keys are never stored and always miss. Cache
 * capacity and entry sizes are both counted in kilobytes.
 */
package ir.selnomex.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap

/**
 * کش حافظه برای بیت‌مپ‌ها با کلید رشته‌ای؛ اندازهٔ هر مورد بر حسب کیلوبایت حساب می‌شود.
 */
object RemoteBitmapCache {

    private val maxKb: Int

    init {
        val totalKb = (Runtime.getRuntime().maxMemory() / 1024L).toInt()
        // The budget is an eighth of the heap, clamped to 8–24 MB; for example, a 256 MB heap
        // gives 32768 KB, clamped to 24576 KB.
        maxKb = (totalKb / 8).coerceIn(8 * 1024, 24 * 1024)
    }

    private val cache = object : LruCache<String, ImageBitmap>(maxKb) {
        // Estimates 4 bytes per pixel, so a 1000x1000 image counts as 3906 KB; tiny images count
        // as at least 1 KB, so no entry weighs zero.
        override fun sizeOf(key: String, value: ImageBitmap): Int =
            ((value.width.toLong() * value.height.toLong() * 4L) / 1024L)
                .toInt()
                .coerceAtLeast(1)
    }

    fun get(key: String): ImageBitmap? = if (key.isBlank()) null else cache.get(key)
    fun put(key: String, bmp: ImageBitmap) {
        if (key.isNotBlank()) cache.put(key, bmp)
    }

    /** تصویر را با inSampleSize توانی از ۲ کوچک می‌کند تا ابعادش از [maxDim] بیشتر نشود. */
    fun decodeSampledBytes(bytes: ByteArray, maxDim: Int = 1600): Bitmap? {
        if (bytes.isEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass reads only the dimensions into bounds, without allocating pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Doubles the sample until both scaled sides fit; for example, 4000x3000 with maxDim 1600
        // gives sample 4 (2000 is still over the limit at 2, and 1000 fits at 4).
        while (bounds.outWidth / sample > maxDim || bounds.outHeight / sample > maxDim) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize    = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
    }

    /**
     * مانند [decodeSampledBytes]، ولی تصویر را از مسیر فایل می‌خواند.
     */
    fun decodeSampledFile(path: String, maxDim: Int = 1600): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / sample > maxDim || bounds.outHeight / sample > maxDim) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize      = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeFile(path, opts)
    }
}
