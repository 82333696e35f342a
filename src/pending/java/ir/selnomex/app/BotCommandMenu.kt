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
import kotlinx.coroutines.launch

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

/** Posts [text] into the bot's room as the bot's own message, kept on this device. */
internal fun postBotReply(
    context: Context, room: OnlineRoom, activeBot: CustomBot, text: String,
    messages: MutableState<List<ChatMessage>>, listState: LazyListState, scope: CoroutineScope,
) {
    if (text.isBlank()) return
    val reply = ChatMessage(chatId = room.id, senderPublicId = activeBot.handle, text = text, timestamp = System.currentTimeMillis(), isMine = false, channel = "BOT")
    Store.appendMessage(context, reply)
    messages.value = messages.value + reply
    scope.launch { listState.animateScrollToItem(maxOf(0, messages.value.size - 1)) }
}

/**
 * Runs a bot command the user picked: a SUBMENU opens its commands as the menu's next level, an
 * INPUT command asks its prompt and waits for the user's next message ([awaitingBotCmd]), any
 * other command answers with its output text.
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
    else answerBotCommand(cmd, room, activeBot, context, scope, messages, listState, awaitingBotCmd)
}

private fun answerBotCommand(
    cmd: BotCommand, room: OnlineRoom, activeBot: CustomBot, context: Context, scope: CoroutineScope,
    messages: MutableState<List<ChatMessage>>, listState: LazyListState, awaitingBotCmd: MutableState<BotCommand?>,
) {
    if (cmd.type == "INPUT") {
        awaitingBotCmd.value = cmd
        postBotReply(context, room, activeBot, cmd.inputPrompt, messages, listState, scope)
    } else {
        postBotReply(context, room, activeBot, cmd.outputText, messages, listState, scope)
    }
}

/**
 * The bot's answer to a message the user typed in its room: the output of the command that was
 * waiting for input, the welcome and start texts for /start, the help text for /help, or the
 * command whose "/title" was typed.
 */
internal fun dispatchTypedBotText(
    text: String, room: OnlineRoom, activeBot: CustomBot, context: Context, scope: CoroutineScope,
    messages: MutableState<List<ChatMessage>>, listState: LazyListState,
    awaitingBotCmd: MutableState<BotCommand?>,
) {
    if (activeBot.isStopped) return
    val waiting = awaitingBotCmd.value
    val typed = text.trim()
    when {
        waiting != null -> {
            awaitingBotCmd.value = null
            postBotReply(context, room, activeBot, waiting.outputText, messages, listState, scope)
        }
        typed == "/start" -> postBotReply(context, room, activeBot, activeBot.welcomeMessage + "\n" + activeBot.startMessage, messages, listState, scope)
        typed == "/help" -> postBotReply(context, room, activeBot, activeBot.helpMessage, messages, listState, scope)
        else -> activeBot.commands.firstOrNull { "/${it.title}" == typed && it.type != "SUBMENU" }?.let {
            answerBotCommand(it, room, activeBot, context, scope, messages, listState, awaitingBotCmd)
        }
    }
}
