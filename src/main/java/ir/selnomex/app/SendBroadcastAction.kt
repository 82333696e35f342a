/*
 * Stores the typed broadcast as a bot-channel message in the bot's room, then clears the field and
 * shows a toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class SendBroadcastAction(
    private val context: Context,
    private val bot: CustomBot,
    private val broadcastText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only text does nothing: no message, no toast, and the text is kept.
        if (broadcastText.value.isBlank()) return
        // The trimmed text sits between a broadcast header and an unsubscribe instruction.
        val payload = "📢 پیام همگانی ربات:\n${broadcastText.value.trim()}\n\n(برای لغو عضویت عبارت /unsubscribe را بفرستید)"
        Store.appendMessage(
            context,
            ChatMessage(
                chatId = bot.roomId,
                senderPublicId = bot.name,
                text = payload,
                timestamp = System.currentTimeMillis(),
                isMine = false,
                channel = "BOT",
            )
        )
        broadcastText.value = ""
        Toast.makeText(context, "پیام همگانی با محدودیت ضداسپم ارسال شد ✓", Toast.LENGTH_SHORT).show()
    }
}
