/*
 * Adapts an item-based key lambda to take an index into items.
 */
package ir.selnomex.app

private class GridItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
