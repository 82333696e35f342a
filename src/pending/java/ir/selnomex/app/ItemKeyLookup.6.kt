package ir.selnomex.app

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : ((Int) -> Any?) {
    /**
     * The index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int) = key(items[i])
}
