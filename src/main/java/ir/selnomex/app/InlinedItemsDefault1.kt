/*
 * Function that ignores its argument and always returns null.
 */
package ir.selnomex.app

public class InlinedItemsDefault1 : Function1<Any?, Nothing?> {
    public override fun invoke(it: Any?): Nothing? {
        return null
    }
}
