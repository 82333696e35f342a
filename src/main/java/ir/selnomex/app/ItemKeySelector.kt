/*
 * Turns a per-item key function into a lookup by index over the items list.
 */
package ir.selnomex.app

class ItemKeySelector(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
