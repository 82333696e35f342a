/*
 * Loads a preview bitmap for a gallery item and converts it for Compose, choosing the platform API
 * by SDK level.
 */
package ir.selnomex.app

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Size

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

// Any failure while loading the thumbnail yields null.
internal suspend fun loadGalleryThumb(context: Context, media: DeviceGalleryMedia): ImageBitmap? =
    runCatching {
        val bmp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, the resolver builds a thumbnail sized to about 240 by 240.
            context.contentResolver.loadThumbnail(media.uri, Size(240, 240), null)
        } else {
            // Older versions decode the full image at its original size. A null stream gives null.
            context.contentResolver.openInputStream(media.uri)?.use { input ->
                BitmapFactory.decodeStream(input)
            }
        }
        bmp?.asImageBitmap()
    }.getOrNull()
