/*
 * A content-type function that ignores its argument and always returns null.
 */
package ir.selnomex.app

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
