/*
 * Wraps the finish-and-send voice step as a plain () -> Unit so it can be handed to a click
 * handler. It captures the coroutine scope, recording state, upload flag, room, reply list, topic,
 * cooldown, message list, scroll state, encryption toggle, bot and feature settings, and forwards
 * all of them by name to finishAndSendVoiceNow on each call.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.io.File

import kotlinx.coroutines.CoroutineScope

/**
 * Most of these values are MutableState holders, so finishAndSendVoiceNow reads and writes their
 * current values at call time. room, session, context, listState and activeBot are plain
 * references fixed when the object is built.
 */
internal class VoiceSendAction(
    private val scope: CoroutineScope,
    private val voiceSeconds: MutableIntState,
    private val recorderRef: MutableState<MediaRecorder?>,
    private val voiceFileRef: MutableState<File?>,
    private val isRecordingVoice: MutableState<Boolean>,
    private val voiceRecordingLocked: MutableState<Boolean>,
    private val session: UserSession,
    private val context: Context,
    private val uploadingMediaFlag: MutableState<Boolean>,
    private val room: OnlineRoom,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
    private val featCfg: MutableState<FeaturesConfig>
) : () -> Unit {
    /**
     * Each invocation makes a fresh call with the same captured holders, so repeated taps reuse
     * one instance.
     */
    override fun invoke() {
        finishAndSendVoiceNow(
            scope = scope,
            voiceSeconds = voiceSeconds,
            recorderRef = recorderRef,
            voiceFileRef = voiceFileRef,
            isRecordingVoice = isRecordingVoice,
            voiceRecordingLocked = voiceRecordingLocked,
            session = session,
            context = context,
            uploadingMediaFlag = uploadingMediaFlag,
            room = room,
            replyingToList = replyingToList,
            currentRoom = currentRoom,
            activeTopic = activeTopic,
            slowModeCooldown = slowModeCooldown,
            newlySentIds = newlySentIds,
            messages = messages,
            listState = listState,
            e2eeShieldOn = e2eeShieldOn,
            activeBot = activeBot,
            awaitingBotCmd = awaitingBotCmd,
            featCfg = featCfg
        )
    }
}
