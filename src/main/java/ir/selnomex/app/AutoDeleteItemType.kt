/*
 * Converts an item index into the content type of the item at that index, the form lazy list items
 * expect.
 */
package ir.selnomex.app

class AutoDeleteItemType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
