package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sends one message of any kind from the chat screen (text, sticker, media, poll or a notice).
 * The reply quotes (two at most, packed by sendOnlineMessage), the open topic, the silent flag and
 * a TTL ride along. The message shows at once and goes to the server on [scope], as ciphertext
 * when the E2EE shield is on; a failed send stays on the device. In a bot chat the bot answers on
 * the device. While the room's slow mode counts down nothing is sent, except notices of a change
 * made for both sides ([conflictSensitive]).
 */
internal fun sendRichMessage(
    room: OnlineRoom,
    session: UserSession,
    context: Context,
    scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    currentRoom: State<OnlineRoom?>,
    activeTopic: State<String?>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: State<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    featCfg: State<FeaturesConfig?>,
    text: String,
    messageType: String? = "TEXT",
    mediaUrl: String? = null,
    mediaLocalPath: String? = null,
    mediaDurationMs: Int = 0,
    conflictSensitive: Boolean = false,
    silent: Boolean = false,
    ttlSeconds: Int = 0,
    pollOptions: List<String> = emptyList(),
    correctOptionIndex: Int = -1,
    isQuiz: Boolean = false,
) {
    if (slowModeCooldown.intValue > 0 && !conflictSensitive) {
        Toast.makeText(context, "حالت آهسته: ${slowModeCooldown.intValue} ثانیه دیگر", Toast.LENGTH_SHORT).show()
        return
    }
    val replies = replyingToList.value
    val now = System.currentTimeMillis()
    val msg = ChatMessage(
        chatId = room.id,
        senderPublicId = session.publicId,
        text = text,
        timestamp = now,
        isMine = true,
        channel = "ONLINE",
        replyToText = replies.getOrNull(0)?.text.orEmpty(),
        replyToId = replies.getOrNull(0)?.id.orEmpty(),
        replyToText2 = replies.getOrNull(1)?.text.orEmpty(),
        replyToId2 = replies.getOrNull(1)?.id.orEmpty(),
        messageType = messageType ?: "TEXT",
        mediaUrl = mediaUrl.orEmpty(),
        mediaLocalPath = mediaLocalPath.orEmpty(),
        mediaDurationMs = mediaDurationMs,
        isSilent = silent,
        expiresAt = if (ttlSeconds > 0) now + ttlSeconds * 1000L else 0L,
        topicName = activeTopic.value.orEmpty(),
        pollOptions = pollOptions,
        pollIsQuiz = isQuiz,
        pollCorrectIndex = correctOptionIndex
    )
    replyingToList.value = emptyList()
    newlySentIds.value = newlySentIds.value + msg.id
    messages.value = messages.value + msg
    AloSoundEngine.playMessageSend(context)
    val slowSec = (currentRoom.value ?: room).slowModeSec
    if (slowSec > 0 && !conflictSensitive) {
        slowModeCooldown.intValue = slowSec
        scope.launch {
            while (slowModeCooldown.intValue > 0) {
                delay(1_000)
                slowModeCooldown.intValue -= 1
            }
        }
    }
    scope.launch {
        runCatching { listState.animateScrollToItem(messages.value.lastIndex.coerceAtLeast(0)) }
        // With the shield on the server gets the ciphertext and the device keeps the plain text.
        val shieldOn = e2eeShieldOn.value
        val cipher = if (shieldOn) OnlineBackend.encryptOnlineE2ee(context, room.id, text).getOrNull() else null
        if (shieldOn && cipher == null) Store.appendMessage(context, msg)
        else OnlineBackend.sendOnlineMessage(context, room, if (cipher != null) msg.copy(text = cipher) else msg, session, cipher?.let { text })
            .onFailure { Store.appendMessage(context, msg) }
        if (activeBot != null && !activeBot.isStopped) {
            botAnswer(activeBot, text, awaitingBotCmd)?.takeIf { it.isNotBlank() }?.let { answer ->
                Store.appendMessage(
                    context,
                    ChatMessage(chatId = room.id, senderPublicId = "@" + activeBot.handle, text = answer,
                        timestamp = System.currentTimeMillis(), isMine = false, channel = "ONLINE", status = "READ")
                )
            }
        }
        messages.value = Store.getMessages(context, room.id)
    }
}

/** The bot's answer on the device: a pending input command, /start, /help, a command or sub-menu option title, or a keyword. */
private fun botAnswer(bot: CustomBot, text: String, awaitingBotCmd: MutableState<BotCommand?>): String? {
    val pending = awaitingBotCmd.value
    if (pending != null) {
        awaitingBotCmd.value = null
        return pending.outputText
    }
    val typed = text.trim()
    if (typed.equals("/start", ignoreCase = true)) return bot.startMessage
    if (typed.equals("/help", ignoreCase = true)) return bot.helpMessage
    val command = (bot.commands + bot.commands.flatMap { it.subCommands }).firstOrNull { it.title.equals(typed.removePrefix("/"), ignoreCase = true) }
    if (command != null) {
        if (command.type == "INPUT_OUTPUT" && command.inputPrompt.isNotBlank()) {
            awaitingBotCmd.value = command
            return command.inputPrompt
        }
        return command.outputText
    }
    return bot.keywordReplies.entries.firstOrNull { typed.contains(it.key, ignoreCase = true) }?.value
}
