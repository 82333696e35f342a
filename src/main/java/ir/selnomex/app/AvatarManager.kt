package ir.selnomex.app

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File

/** Avatars kept as files on the device. */
object AvatarManager {
    /** The avatar at [path], decoded at most 512 px wide; null for a blank path or a missing file. */
    fun loadAvatarBitmap(path: String): ImageBitmap? {
        if (path.isBlank() || !File(path).exists()) return null
        return RemoteBitmapCache.decodeSampledFile(path, 512)?.asImageBitmap()
    }
}
