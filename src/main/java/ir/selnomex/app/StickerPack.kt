/*
 * Bundles StickerItem entries with the pack's id, title and icon.
 */
package ir.selnomex.app

data class StickerPack(
    val id: String,
    val title: String,
    val iconRes: Int, // آیکون پک
    val stickers: List<StickerItem>
)
