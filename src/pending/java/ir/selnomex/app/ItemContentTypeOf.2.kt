package ir.selnomex.app

/**
 * `contentType = { index -> contentTypeFactory(items[index]) }`
 */
internal class ItemContentTypeOf<T>(
    private val contentTypeFactory: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * The factory sees the item, not its index; index must be within items.
     */
    override fun invoke(index: Int): Any? = contentTypeFactory(items[index])
}
