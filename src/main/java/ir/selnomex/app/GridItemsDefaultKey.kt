/*
 * Key function that ignores its argument and always returns null.
 */
package ir.selnomex.app

private object GridItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
