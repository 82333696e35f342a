/*
 * Fills a lazy grid with one cell per sticker in the pack. It builds one StickerGridItem over the
 * whole list and passes each cell its index. Null span and key leave Compose's defaults in place.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.grid.LazyGridScope

class StickerPackGridContent(private val pack: StickerPack, private val palette: GlassPalette, private val onPickSticker: (StickerItem) -> Unit) : Function1<LazyGridScope, Unit> {
    override fun invoke(gridScope: LazyGridScope) {
        val content = StickerGridItem(pack.stickers, palette, onPickSticker)
        gridScope.items(
            count = pack.stickers.size,
            span = null,
            contentType = ItemContentTypeLookup(DefaultItemContentType, pack.stickers),
            key = null,
            itemContent = { index -> content(this, index) },
        )
    }
}
