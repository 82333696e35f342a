/*
 * Zero-argument callback that forwards each call to the wrapped archive-toggle handler.
 */
package ir.selnomex.app

private class ChatPeekToggleArchive(
    private val onToggleArchive: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggleArchive()
    }
}
