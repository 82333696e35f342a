/*
 * No-op string callback that accepts the url argument and discards it.
 */
package ir.selnomex.app

internal object RichMarkdownStringCallbackOne : ((String) -> Unit) {
    override fun invoke(url: String) { }
}
