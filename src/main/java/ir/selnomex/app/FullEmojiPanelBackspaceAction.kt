/*
 * Adapts a backspace callback into a function object that forwards each invocation.
 */
package ir.selnomex.app

internal class FullEmojiPanelBackspaceAction(private val onBackspace: () -> Unit) : () -> Unit {

    override fun invoke() {
        onBackspace()
    }
}
