package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Starts a voice or video call from the chat screen. With the call confirmation on
 * ([FeaturesConfig.callConfirmEnabled]) it only marks the call as pending, so the chat asks first
 * (ConfirmLiveCall / ClearPendingCallConfirm); otherwise the call starts at once.
 */
internal fun startLiveCallWithSignal(
    featCfg: MutableState<FeaturesConfig>,
    pendingCallConfirmVideo: MutableState<Boolean?>,
    session: UserSession,
    context: Context,
    onStartCall: (String, String, Boolean) -> Unit,
    currentRoom: MutableState<OnlineRoom>,
    room: OnlineRoom,
    scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    isVideo: Boolean
) {
    if (featCfg.value.callConfirmEnabled) {
        pendingCallConfirmVideo.value = isVideo
        return
    }
    executeLiveCallNow(session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, isVideo)
}

/**
 * Sends the CALL_INVITE message (the signal the peer joins from; its text says "تصویری" for a
 * video call, which the bubble reads), logs the call for the calls hub's history and opens the
 * call room of the current chat.
 */
internal fun executeLiveCallNow(
    session: UserSession,
    context: Context,
    onStartCall: (String, String, Boolean) -> Unit,
    currentRoom: MutableState<OnlineRoom>,
    room: OnlineRoom,
    scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    featCfg: MutableState<FeaturesConfig>,
    isVideo: Boolean
) {
    val text = if (isVideo) "📹 دعوت به تماس تصویری" else "📞 دعوت به تماس صوتی"
    // The chat leaves the composition as the call screen opens, which cancels its scope: the
    // invite is sent in a scope of its own so that it still reaches the peer.
    sendRichMessage(
        room, session, context, MainScope(), replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds,
        messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, text,
        messageType = "CALL_INVITE"
    )
    val target = currentRoom.value
    Store.addCallRecord(context, CallRecord(peerTitle = target.title, peerId = target.id, callType = if (isVideo) "VIDEO" else "VOICE"))
    onStartCall(target.title, target.id, isVideo)
}
