package ir.selnomex.app

/** items key of the item at an index */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws; key receives the element, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
