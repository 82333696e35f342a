package ir.selnomex.app

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : ((Int) -> Any?) {
    /**
     * Maps an index to its item's content type; the index must be in range.
     */
    override fun invoke(i: Int) = contentType(items[i])
}
