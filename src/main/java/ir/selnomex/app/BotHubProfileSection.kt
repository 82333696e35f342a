/*
 * Draws the bot hub's profile card straight from a CustomBot value and holds no state of its own.
 * A privacy change leaves as a bot value through onUpdateBot, while edit and delete are handed
 * untouched to the caller's callbacks. The card stacks four rows: identity, invite link with copy
 * button, the private switch, and the two actions.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Top card of the bot hub: the bot's avatar, handle, visit and user counts and invite link, its
 * private switch, and the edit and delete buttons. Changes go out through onUpdateBot.
 */
@Composable
internal fun BotHubProfileSection(
    bot: CustomBot,
    palette: GlassPalette,
    onUpdateBot: (CustomBot) -> Unit,
    context: Context,
    onEditAppearance: () -> Unit,
    onDeleteBot: () -> Unit
) {
    GlassCard(cornerRadius = 22.dp, elevated = true) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            LiquidAvatar(name = bot.name, icon = Icons.Default.SmartToy, size = 56.dp, avatarLocalPath = bot.avatarLocalPath)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(bot.name, color = palette.textPrimary, style = MaterialTheme.typography.titleLarge)
                // Both counts are read from the bot, viewCount and the size of usedByIds, e.g.
                // "@shopbot • 12 بازدید • 3 کاربر".
                Text("@${bot.handle} • ${bot.viewCount} بازدید • ${bot.usedByIds.size} کاربر", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The link takes the remaining width via weight, so the copy button keeps its natural
            // size.
            Text(bot.inviteLink, color = palette.textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
            // The copy puts the invite link on the clipboard as plain text labelled "bot", then
            // confirms with a short toast.
            LiquidButton(
                text = "کپی لینک",
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("bot", bot.inviteLink))
                    Toast.makeText(context, "لینک ربات کپی شد ✓", Toast.LENGTH_SHORT).show()
                },
                icon = Icons.Default.ContentCopy,
                secondary = true
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("ربات خصوصی", color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
            // The switch means private, so it is checked when isPublic is false. BotSwitchAction
            // gets onUpdateBot and the current bot to carry the toggle out.
            Switch(checked = !bot.isPublic, onCheckedChange = BotSwitchAction(onUpdateBot, bot))
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Equal weights give the edit and delete buttons half the row each. Delete is drawn
            // with the destructive style.
            LiquidButton(text = "ویرایش ربات", onClick = onEditAppearance, modifier = Modifier.weight(1f), icon = Icons.Default.Edit)
            LiquidButton(text = "حذف ربات", onClick = onDeleteBot, modifier = Modifier.weight(1f), icon = Icons.Default.Delete, isDestructive = true)
        }
    }
}
