package ir.selnomex.app

/** Maps a grid index to the key of the product at that index. */
internal class ShopProductKeyAt(
    private val key: (ShopProductItem) -> Any?,
    private val items: List<ShopProductItem>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
