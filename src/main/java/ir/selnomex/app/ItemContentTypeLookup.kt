package ir.selnomex.app

/**
 * Adapts a per-item content-type function to index form; the index must be in range. A null
 * from the function is passed through.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : ((Int) -> Any?) {
    override fun invoke(i: Int) = contentType(items[i])
}
