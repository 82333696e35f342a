package ir.selnomex.app

/**
 * Gives the content type for the item at index. A null from the selector is passed through.
 */
internal class ItemContentTypeLookup(private val contentTypeSelector: (Any?) -> Any?,
                                     private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeSelector(items[index])
}
