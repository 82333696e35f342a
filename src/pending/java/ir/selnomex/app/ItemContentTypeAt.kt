package ir.selnomex.app

/**
 * Same index adapter as ItemKeyAt, applied to content types; bad indexes throw.
 */
private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
