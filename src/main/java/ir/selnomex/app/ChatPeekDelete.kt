/*
 * Zero-argument callback that forwards each call to the wrapped delete handler.
 */
package ir.selnomex.app

private class ChatPeekDelete(
    private val onDelete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDelete()
    }
}
