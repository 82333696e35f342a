/*
 * Maps a list index to key applied to that item; an out-of-range index throws.
 */
package ir.selnomex.app

class AppearanceStudioItemsDefault2(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
