/*
 * Maps a list index to the key of the item at that index.
 */
package ir.selnomex.app

class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
