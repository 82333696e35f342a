/*
 * Passes the current media quality mode and EXIF-stripper flag to ImageOptimizer and returns its
 * bytes, or its null, unchanged.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

// Helper: بهینه‌سازی تصویر انتخابی پیش از ارسال
suspend fun processMediaForSend(
    context: Context,
    uri: Uri,
    featCfg: MutableState<FeaturesConfig>
): ByteArray? {
    return ImageOptimizer.processImageForSend(
        context, uri, featCfg.value.mediaQualityMode, featCfg.value.exifStripperEnabled
    )
}
