package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The chat room's one send path. The message carries up to two reply targets and the open topic,
 * shows at once as SENDING, and is then sent (encrypted while the E2EE shield is on) and stored.
 * In slow mode a send waits for the cooldown, except [conflictSensitive] notes of a shared room
 * change (pin, auto-delete), which the other side must get at once. In a bot's room the bot
 * answers the text, unless [skipBotDispatch] (a menu tap, which the menu answers itself).
 */
internal fun sendRichMessage(
    room: OnlineRoom,
    session: UserSession,
    context: Context,
    scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    currentRoom: MutableState<OnlineRoom>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    featCfg: MutableState<FeaturesConfig>,
    text: String,
    messageType: String? = "TEXT",
    mediaUrl: String? = null,
    localPath: String? = null,
    durationMs: Int = 0,
    conflictSensitive: Boolean = false,
    silent: Boolean = false,
    ttlSeconds: Int = 0,
    pollOptions: List<String> = emptyList(),
    correctOptionIndex: Int = -1,
    isQuiz: Boolean = false,
    skipBotDispatch: Boolean = false,
) {
    if (text.isBlank() && mediaUrl.isNullOrBlank() && localPath.isNullOrBlank()) return
    val slowSec = currentRoom.value.slowModeSec
    if (!conflictSensitive && slowSec > 0 && slowModeCooldown.intValue > 0) {
        Toast.makeText(context, "حالت آهسته: ${slowModeCooldown.intValue} ثانیه صبر کنید", Toast.LENGTH_SHORT).show()
        return
    }
    val now = System.currentTimeMillis()
    val replies = replyingToList.value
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
        mediaLocalPath = localPath.orEmpty(),
        mediaDurationMs = durationMs,
        isSilent = silent,
        expiresAt = if (ttlSeconds > 0) now + ttlSeconds * 1000L else 0L,
        topicName = activeTopic.value,
        status = "SENDING",
        pollOptions = pollOptions,
        pollIsQuiz = isQuiz,
        pollCorrectIndex = correctOptionIndex,
    )
    replyingToList.value = emptyList()
    newlySentIds.value = newlySentIds.value + msg.id
    messages.value = messages.value + msg
    scope.launch { listState.animateScrollToItem(maxOf(0, messages.value.size - 1)) }
    if (!conflictSensitive && slowSec > 0) {
        slowModeCooldown.intValue = slowSec
        scope.launch {
            while (slowModeCooldown.intValue > 0) { delay(1000); slowModeCooldown.intValue -= 1 }
        }
    }
    scope.launch {
        // With the shield on, only the cipher text leaves the device; the local copy stays plain.
        val wire = if (e2eeShieldOn.value) OnlineBackend.encryptOnlineE2ee(context, room.id, text).getOrNull() else text
        if (wire == null) {
            Toast.makeText(context, "رمزنگاری سرتاسری ممکن نشد؛ پیام ارسال نشد", Toast.LENGTH_SHORT).show()
            messages.value = messages.value.filterNot { it.id == msg.id }
            return@launch
        }
        val sent = OnlineBackend.sendOnlineMessage(context, currentRoom.value, msg.copy(text = wire), session, localPlainOverride = text)
            .getOrNull()?.copy(status = "SENT") ?: msg
        Store.appendMessage(context, sent)
        messages.value = messages.value.map { if (it.id == msg.id) sent else it }
        if (!silent) AloSoundEngine.playMessageSend(context)
        if (activeBot != null && !skipBotDispatch) dispatchTypedBotText(text, room, activeBot, context, scope, messages, listState, awaitingBotCmd)
    }
}
