/*
 * Draws a bot's broadcast panel inside a column: a heading, a multiline field, a send button, and
 * the auto-delete setting with its option chips. Typing writes into the shared broadcastText
 * state. SendBroadcastAction later reads that state, stores it as a bot message and clears it.
 * Choosing a chip goes out through onUpdateBot as a changed copy of bot, and this class only shows
 * the bot it was given.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BotManagementCardContent(
    private val palette: GlassPalette,
    private val bot: CustomBot,
    private val broadcastText: MutableState<String>,
    private val context: Context,
    private val onUpdateBot: (CustomBot) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        Text(
            "ارسال پیام گروهی (Broadcast) با ضداسپم و لغو عضویت",
            color = palette.accentStart,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(8.dp))
        // remember with no keys keeps the first BroadcastTextChange, so it stays bound to the
        // first broadcastText state across recompositions.
        GlassTextField(
            value = broadcastText.value,
            onValueChange = remember { BroadcastTextChange(broadcastText) },
            label = "متن پیام همگانی به اعضای ربات...",
            singleLine = false
        )
        Spacer(Modifier.height(8.dp))
        LiquidButton(
            text = "ارسال به ${bot.usedByIds.size} عضو (با دکمه لغو عضویت)",
            icon = Icons.Default.Campaign,
            onClick = SendBroadcastAction(context, bot, broadcastText),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // Zero means off, and any other value is shown as seconds, for example 3600 shows as 3600
        // ثانیه.
        Text(
            "حذف خودکار پیام‌های ربات: ${if (bot.autoDeleteSec == 0) "خاموش" else "${bot.autoDeleteSec} ثانیه"}",
            color = palette.textSecondary,
            style = MaterialTheme.typography.labelSmall
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            content = BotUpdateItems(bot, onUpdateBot)
        )
    }
}
