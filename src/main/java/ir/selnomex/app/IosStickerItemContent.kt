/*
 * Draws one lazy-grid cell for an emoji sticker string. The cell reads its string from the list by
 * grid index and shows it centred in a square, rounded tile tinted with the palette accent.
 * Tapping the tile passes that string to the callback.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class IosStickerItemContent(private val items: List<String>, private val palette: GlassPalette, private val onPickIosSticker: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val mStickerIndex = index
        // The index stays within items because the grid count is taken from this same list.
        val it = items[mStickerIndex]
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(18.dp))
                .background(palette.accentStart.copy(alpha = 0.10f))
                .bounceClickable(
                    pressedScale = 0.88f,
                    onClick = remember(onPickIosSticker, it) {
                        { onPickIosSticker(it) }
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            IosEmojiText(it, 40.sp)
        }
    }
}
