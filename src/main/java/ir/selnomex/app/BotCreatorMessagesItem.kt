/*
 * Builds the wizard's messages card as an object that the caller creates with its palette and
 * three text states, then invokes inside a lazy list item. The card only reads and writes those
 * states, so the texts stay with the caller when the card scrolls out of the list.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.WavingHand
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Card for the bot's welcome, /start and /help texts. Each field writes straight into the
 * caller's state, as typed; the save action trims them.
 */
internal class BotCreatorMessagesItem(
    private val palette: GlassPalette,
    private val welcomeMsg: MutableState<String>,
    private val startMsg: MutableState<String>,
    private val helpMsg: MutableState<String>
) {

    /**
     * Draws the title, then three fields in a fixed order: welcome, /start, /help.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        GlassCard(cornerRadius = 22.dp) {
            Text("پیام‌های ربات", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            // The fields are multi-line. Each keystroke replaces the whole state value untrimmed,
            // so any spaces or blank lines typed here remain until the save action trims them.
            GlassTextField(welcomeMsg.value, { welcomeMsg.value = it }, "پیام خوش‌آمد", icon = Icons.Default.WavingHand, singleLine = false)
            Spacer(Modifier.height(8.dp))
            GlassTextField(startMsg.value, { startMsg.value = it }, "پاسخ دستور /start", icon = Icons.Default.PlayArrow, singleLine = false)
            Spacer(Modifier.height(8.dp))
            GlassTextField(helpMsg.value, { helpMsg.value = it }, "پاسخ دستور /help", icon = Icons.Default.Help, singleLine = false)
        }
    }
}
