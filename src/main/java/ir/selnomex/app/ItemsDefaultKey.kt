package ir.selnomex.app

/** Maps a lazy list index to the key of the item at that index. */
class ItemsDefaultKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index out of range throws. Compose requires unique keys.
     */
    override fun invoke(it: Int): Any = key(items[it])
}
