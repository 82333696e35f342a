package ir.selnomex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * A room's avatar of [size] dp: the given picture in a circle, or the lettered avatar of
 * [fallbackName] when there is none.
 */
@Composable
fun OnlineAvatar(roomId: String, fallbackName: String, bitmap: ImageBitmap?, online: Boolean, size: Int, palette: GlassPalette) {
    if (bitmap != null) {
        Image(bitmap, fallbackName, Modifier.size(size.dp).clip(CircleShape), contentScale = ContentScale.Crop)
    } else {
        LiquidAvatar(fallbackName, size = size.dp, isOnline = online, seed = roomId)
    }
}
