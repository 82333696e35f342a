/*
 * Fills a lazy grid with one cell per sticker string in the pack's second element and reuses one
 * IosStickerItemContent for every cell. Span and key stay null, so cells keep Compose's default
 * spans and position keys.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.LazyGridScope

class IosStickerPackGridContent(private val mPack: Pair<String, List<String>>, private val palette: GlassPalette, private val onPickIosSticker: (String) -> Unit) : Function1<LazyGridScope, Unit> {
    override fun invoke(gridScope: LazyGridScope) {
        val content = IosStickerItemContent(mPack.second, palette, onPickIosSticker)
        gridScope.items(
            count = mPack.second.size,
            span = null,
            contentType = ItemContentTypeLookup(DefaultItemContentType, mPack.second),
            key = null,
            itemContent = { index -> content(this, index) },
        )
    }
}
