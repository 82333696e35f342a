/*
 * A content-type function that ignores its item and always returns null.
 */
package ir.selnomex.app

internal object ChatBubbleNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
