/*
 * Builds a click handler that adds the typed username to the bot's block list. The input is
 * trimmed and one leading "@" is removed, and blank input does nothing.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal fun BotBlockSubmitAction(onUpdateBot: (CustomBot) -> Unit, bot: CustomBot, context: Context, blockIdInput: MutableState<String>): () -> Unit = {
    val raw = blockIdInput.value.trim().removePrefix("@")
    if (raw.isNotBlank()) {
        // distinct drops repeats, so submitting "@x" twice leaves a single "x" entry.
        val newList = (bot.blockedUsers + raw).distinct()
        onUpdateBot(bot.copy(blockedUsers = newList))
        blockIdInput.value = ""
        Toast.makeText(context, "@$raw در ربات مسدود شد", Toast.LENGTH_SHORT).show()
    }
}
