package ir.selnomex.app

/** Maps a lazy list index to the content type of the item at that index. */
class ItemsDefaultContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index out of range throws. A null result is allowed.
     */
    override fun invoke(it: Int): Any? = contentType(items[it])
}
