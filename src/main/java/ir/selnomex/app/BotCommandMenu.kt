package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/** The ‹ chip of an open bot submenu: goes back one level. */
@Composable
internal fun TelegramChatMenuBack(palette: GlassPalette, botMenuStack: MutableState<List<List<BotCommand>>>) {
    Text(
        "‹ بازگشت",
        Modifier.clip(RoundedCornerShape(12.dp)).background(palette.divider)
            .clickable { botMenuStack.value = botMenuStack.value.dropLast(1) }
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = palette.textPrimary,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Runs a bot command the user picked from the menu. Its "/title" has already gone out through
 * sendRichMessage, where the bot answers it (its output, or the prompt of a command that waits
 * for input); a SUBMENU command has no answer and opens its commands as the menu's next level.
 */
internal fun botCommandMenuLaunchBody(
    cmd: BotCommand,
    botMenuStack: MutableState<List<List<BotCommand>>>,
    room: OnlineRoom,
    activeBot: CustomBot,
    context: Context,
    scope: CoroutineScope,
    currentRoom: MutableState<OnlineRoom>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    awaitingBotCmd: MutableState<BotCommand?>,
) {
    if (cmd.type == "SUBMENU") botMenuStack.value = botMenuStack.value + listOf(cmd.subCommands)
}
