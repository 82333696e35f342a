/*
 * Converts an index into the key of the item at that index.
 */
package ir.selnomex.app

class GroupItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
