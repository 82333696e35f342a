package ir.selnomex.app

/**
 * Gives the key for the item at index. An out-of-range index throws IndexOutOfBoundsException.
 */
internal class ItemKeyLookup(private val keySelector: (Any?) -> Any,
                             private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(items[index])
}
