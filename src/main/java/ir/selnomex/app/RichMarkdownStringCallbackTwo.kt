/*
 * No-op string callback that takes the mention argument and discards it.
 */
package ir.selnomex.app

internal object RichMarkdownStringCallbackTwo : ((String) -> Unit) {
    override fun invoke(mention: String) { }
}
