package ir.selnomex.app

/**
 * Adapts a per-item key function to the grid's per-index form. The index must be within items,
 * or the lookup throws IndexOutOfBoundsException.
 */
class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : ((Int) -> Any) {
    override fun invoke(i: Int): Any = key(items[i])
}
