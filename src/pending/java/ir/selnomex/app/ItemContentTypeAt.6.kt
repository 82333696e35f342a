package ir.selnomex.app

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Same lookup as ItemKeyAt; the result may be null.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
