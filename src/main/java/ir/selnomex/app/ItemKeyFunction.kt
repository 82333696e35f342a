/*
 * Maps a list index to key(items[index]); bad indexes throw.
 */
package ir.selnomex.app

class ItemKeyFunction(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
