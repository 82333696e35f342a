package ir.selnomex.app

/**
 * Adapts a per-item key function to the grid's per-index form. An index outside items throws.
 */
class ItemKeyLookup(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
