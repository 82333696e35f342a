/*
 * Index-based key function that looks up the index in items, then applies key.
 */
package ir.selnomex.app

private class RowItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
