package ir.selnomex.app

import android.util.Base64
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/** Avatars carried inline as text. */
object AvatarUtils {
    /**
     * Decodes a "data:image/…;base64,…" URI, or bare Base64, at most 512 px wide. Null when the
     * text is blank or holds no image.
     */
    fun decodeAvatarBitmap(dataUri: String): ImageBitmap? {
        if (dataUri.isBlank()) return null
        val bytes = runCatching { Base64.decode(dataUri.substringAfter("base64,"), Base64.DEFAULT) }.getOrNull() ?: return null
        return RemoteBitmapCache.decodeSampledBytes(bytes, 512)?.asImageBitmap()
    }
}
