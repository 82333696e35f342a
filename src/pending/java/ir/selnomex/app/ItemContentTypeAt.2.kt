package ir.selnomex.app

/** items contentType of the item at an index */
class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The index must be within items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
