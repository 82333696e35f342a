/*
 * No-op callback that does nothing when invoked, leaving the event unhandled.
 */
package ir.selnomex.app

internal object RichMarkdownEmptyAction : (() -> Unit) {
    override fun invoke() { }
}
