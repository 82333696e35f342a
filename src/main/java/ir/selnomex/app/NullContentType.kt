/*
 * Content-type function that returns null for every item it gets.
 */
package ir.selnomex.app

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
