/*
 * Maps a list index to the content type of that item.
 */
package ir.selnomex.app

internal class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
