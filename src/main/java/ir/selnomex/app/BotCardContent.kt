/*
 * Draws one bot's card body: a header row with its avatar, name and counts plus an info toggle, an
 * optional details block, and a row with chat and manage buttons. The toggle is local remembered
 * state, so each card expands on its own. The buttons hand their work to OpenBotChatAction and
 * SetManagingBotAction, which reach the caller through onOpenBotChat and the shared managingBot
 * state.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
internal fun BotCardContent(bot: CustomBot, palette: GlassPalette, context: Context, session: UserSession, onOpenBotChat: (OnlineRoom) -> Unit, managingBot: MutableState<CustomBot?>) {
    var displayInfo by remember {
        mutableStateOf(false)
    }
    // Starts true and is passed as the avatar's online flag; nothing in this function changes it.
    var isOnline by remember {
        mutableStateOf(true)
    }
    var ping by remember {
        mutableStateOf(0)
    }
    var stats by remember {
        mutableStateOf(Store.getBotActivityStats(context))
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        LiquidAvatar(name = bot.name, icon = Icons.Default.SmartToy, size = 48.dp, online = isOnline, avatarLocalPath = bot.avatarLocalPath)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(bot.name, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
            // The subtitle joins the handle, the view count and the number of commands in the
            // bot's command list.
            Text("@${bot.handle} • ${bot.viewCount} بازدید • ${bot.commands.size} دستور", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
        }
        // Flips the remembered flag, so each tap shows or hides the details below.
        IconButton(onClick = { displayInfo = !displayInfo }) { Icon(Icons.Default.Info, "جزئیات", tint = palette.textSecondary) }
    }
    // The details line shows the description and the invite link while the info button is on.
    if (displayInfo) {
        // A blank description falls back to the invite link, so the first line is never empty.
        Text(bot.description.ifBlank { bot.inviteLink }, color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
        // The link gets its own line only when the description took the first one, so it never
        // shows twice: a blank description gives one line, a filled one gives two.
        if (bot.description.isNotBlank()) Text(bot.inviteLink, color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Opening the chat records a visit and saves the bot's room before the callback runs.
        LiquidButton(text = "گفتگو با ربات", onClick = OpenBotChatAction(context, bot, session, onOpenBotChat), modifier = Modifier.weight(1f), icon = Icons.Default.Chat)
        // Only sets the shared managingBot state, so the caller decides what managing shows.
        LiquidButton(text = "مدیریت", onClick = SetManagingBotAction(bot, managingBot), modifier = Modifier.weight(1f), icon = Icons.Default.Settings, secondary = true)
    }
}
