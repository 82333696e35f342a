/*
 * Zero-argument callback that forwards each call to the wrapped mute-toggle handler.
 */
package ir.selnomex.app

private class ChatPeekToggleMute(
    private val onToggleMute: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggleMute()
    }
}
