/*
 * Maps a list index to contentType of that item; an invalid index throws from the list lookup.
 */
package ir.selnomex.app

class AppearanceStudioItemsDefault3(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
