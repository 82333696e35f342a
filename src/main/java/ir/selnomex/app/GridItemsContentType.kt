/*
 * Adapts an item-based contentType lambda to an index lookup in items.
 */
package ir.selnomex.app

private class GridItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
