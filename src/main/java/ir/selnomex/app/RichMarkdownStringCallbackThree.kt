/*
 * No-op string callback that accepts the hashtag argument and ignores it.
 */
package ir.selnomex.app

internal object RichMarkdownStringCallbackThree : ((String) -> Unit) {
    override fun invoke(hashtag: String) { }
}
