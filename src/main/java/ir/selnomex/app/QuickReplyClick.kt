/*
 * Handles a tap on a quick reply by running the dismiss callback first, then sending the stored
 * reply text.
 */
package ir.selnomex.app

/** Quick reply text click handler */
internal class QuickReplyClick(private val onDismiss: () -> Unit, private val onSendQuickReply: (String) -> Unit, private val qr: String) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onSendQuickReply(qr)
    }
}
