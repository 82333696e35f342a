/*
 * Builds a Persian split-bill summary from the given total, head count and per-person share plus
 * the title and card-number states, sends it to chat, then dismisses.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SplitBillSendAction(
    private val onSendToChat: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val total: Long,
    private val people: Int,
    private val share: Long,
    private val titleState: MutableState<String>,
    private val cardNumState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val text = buildString {
            append("💸 دنگ\u200cحساب\u200cکن الو — ${titleState.value}\n")
            append("• مبلغ کل: $total تومان | تعداد: $people نفر\n")
            append("• سهم هر نفر: **$share تومان**\n")
            // The card line is added only when a card number was entered, and it has no newline of
            // its own.
            if (cardNumState.value.isNotBlank()) append("• شماره کارت: `${cardNumState.value}`")
        }
        // The trim drops the trailing newline left on the share line when the card line is
        // skipped.
        onSendToChat(text.trim())
        onDismiss()
    }
}
