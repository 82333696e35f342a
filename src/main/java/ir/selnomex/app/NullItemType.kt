/*
 * Content-type function that ignores its item and always returns null.
 */
package ir.selnomex.app

object NullItemType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
