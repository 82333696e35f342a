/*
 * Returns null for any value, so every room shares one content type.
 */
package ir.selnomex.app

internal object ContentTypeDefault : (Any) -> Any? {
    override fun invoke(value: Any): Any? = null
}
