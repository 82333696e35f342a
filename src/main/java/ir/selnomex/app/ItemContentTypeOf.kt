package ir.selnomex.app

/**
 * `contentType = { index -> contentType(items[index]) }`: the function sees the item, not its
 * index. An index outside items throws IndexOutOfBoundsException.
 */
internal class ItemContentTypeOf<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
