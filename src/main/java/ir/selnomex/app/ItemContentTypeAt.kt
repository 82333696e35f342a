package ir.selnomex.app

/**
 * Same index adapter as ItemKeyAt, applied to content types; bad indexes throw, and the
 * result may be null.
 */
internal class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
