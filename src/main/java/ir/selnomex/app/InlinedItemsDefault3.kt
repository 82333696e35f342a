/*
 * Turns a list index into a content type by applying contentType to that element.
 */
package ir.selnomex.app

public class InlinedItemsDefault3(
    contentType: Function1<Any?, Any?>,
    items: List<Any?>,
) : Function1<Int, Any?> {
    private val contentType: Function1<Any?, Any?> = contentType

    private val items: List<Any?> = items

    public override fun invoke(it: Int): Any? {
        return contentType.invoke(items.get(it))
    }
}
