/*
 * Turns a list index into an item key by applying key to that item.
 */
package ir.selnomex.app

public class InlinedItemsDefault2(
    key: Function1<Any?, Any?>,
    items: List<Any?>,
) : Function1<Int, Any?> {
    private val key: Function1<Any?, Any?> = key

    private val items: List<Any?> = items

    public override fun invoke(it: Int): Any? {
        // An index outside items makes List.get throw rather than return null.
        return key.invoke(items.get(it))
    }
}
