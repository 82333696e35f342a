/*
 * Builds a custom sticker from a picked image: ImageOptimizer returns a PNG path, FeatureStore
 * saves the item, and the Compose state is reloaded from the store.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

// Helper: ساخت استیکر سفارشی و افزودن به لیست
suspend fun createCustomSticker(
    context: Context, uri: Uri,
    customStickers: MutableState<List<CustomStickerItem>>
) {
    val path = ImageOptimizer.createCutoutStickerPng(context, uri)
    // A null path means nothing is stored and no toast is shown.
    if (path != null) {
        val item = CustomStickerItem(label = "استیکر من", localPngPath = path)
        FeatureStore.addCustomSticker(context, item)
        customStickers.value = FeatureStore.getCustomStickers(context)
        Toast.makeText(context, "استیکر شخصی با حذف پس‌زمینه ساخته شد ✓", Toast.LENGTH_SHORT).show()
    }
}
