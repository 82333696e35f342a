/*
 * Renders a bot's management controls into the caller's column: switches for the points and ticket
 * features, a raffle button with its last winner, a webhook URL editor, and a button that opens
 * the bot's chat. Feature switches never change the bot themselves; they hand a modified copy to
 * onUpdateBot, so they only move once the caller supplies the updated bot. The raffle winner is
 * state owned by the caller and is shared with the raffle action. The webhook URL is read from and
 * saved to AloChatExtrasStore per bot id.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Webhook
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Being a ColumnScope extension, each element is emitted straight into the parent Column rather
 * than into a container of its own.
 */
@Composable
internal fun ColumnScope.BotManagementHubContent(
    palette: GlassPalette,
    bot: CustomBot,
    onOpenChat: () -> Unit,
    onUpdateBot: (CustomBot) -> Unit,
    context: Context,
    raffleWinner: MutableState<String>
) {
    Text("ابزارهای تعاملی فعال در ربات", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(8.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text("سیستم امتیاز و جایزه کاربران 🏆", color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
        // The checked value always comes from bot, so a toggle that onUpdateBot ignores snaps back
        // on the next recomposition.
        Switch(
            checked = bot.pointsEnabled,
            onCheckedChange = { enabled -> onUpdateBot(bot.copy(pointsEnabled = enabled)) }
        )
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text("سیستم تیکت پشتیبانی 🎫", color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
        Switch(
            checked = bot.ticketsEnabled,
            onCheckedChange = { enabled -> onUpdateBot(bot.copy(ticketsEnabled = enabled)) }
        )
    }
    Spacer(Modifier.height(8.dp))
    // BotRaffleDraw runs during every composition, and its return value becomes the click handler.
    LiquidButton(
        text = "قرعه‌کشی شفاف بین اعضای ربات 🎲",
        onClick = BotRaffleDraw(bot, context, raffleWinner),
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.Casino
    )
    // An empty or whitespace-only winner hides this line, so it stays hidden until a winner has
    // been set.
    if (raffleWinner.value.isNotBlank()) {
        Spacer(Modifier.height(6.dp))
        Text("🎉 برنده آخرین قرعه‌کشی شفاف: @${raffleWinner.value}", color = Color(0xFF10B981), style = MaterialTheme.typography.titleSmall)
    }
    Spacer(Modifier.height(10.dp))

    // Keying remember on bot.id reloads the stored URL when a different bot is shown, while
    // keeping unsaved edits across recompositions for the same bot.
    val webhookUrl = remember(bot.id) { mutableStateOf(AloChatExtrasStore.getBotWebhookUrl(context, bot.id)) }
    HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp), color = palette.divider)
    Text("اتصال ربات به API / Webhook اختصاصی 🌐", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(6.dp))
    // Edits stay in local state and reach the store only when the save button is pressed; the
    // label only shows an example format.
    GlassTextField(
        value = webhookUrl.value,
        onValueChange = { webhookUrl.value = it },
        label = "https://api.example.com/bot-hook"
    )
    Spacer(Modifier.height(6.dp))
    // The text is saved exactly as typed, with no format check here, and the toast confirms the
    // save.
    LiquidButton(
        text = "ذخیره آدرس Webhook API",
        onClick = {
            AloChatExtrasStore.saveBotWebhookUrl(context, bot.id, webhookUrl.value)
            Toast.makeText(context, "آدرس Webhook API ربات ذخیره شد ✓", Toast.LENGTH_SHORT).show()
        },
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.Webhook,
        primary = true
    )
    Spacer(Modifier.height(10.dp))
    LiquidButton(
        text = "باز کردن چت ربات (فرم‌ساز، نظرسنجی و آزمون)",
        onClick = onOpenChat,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.OpenInNew,
        primary = true
    )
}
