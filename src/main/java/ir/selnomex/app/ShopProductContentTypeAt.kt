package ir.selnomex.app

/** Maps a grid index to the content type of the product at that index. */
internal class ShopProductContentTypeAt(
    private val contentType: (ShopProductItem) -> Any?,
    private val items: List<ShopProductItem>,
) : (Int) -> Any? {
    /**
     * Items must match the list the grid counts, or indexes fall out of range.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
