/*
 * Runs the voice-record button gesture in a loop over pointer input, handing each press to
 * voiceRecordGesture with the full set of chat, recorder and feature state. The function adds no
 * logic of its own. Every MutableState it receives is shared with that handler, which reads and
 * writes it as the gesture proceeds.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends for as long as the pointer input block is active, because awaitEachGesture restarts its
 * block after every finished gesture.
 */
suspend fun PointerInputScope.voiceRecordAwaitGestures(
    haptic: HapticFeedback,
    context: Context,
    videoNoteMode: MutableState<Boolean>,
    room: OnlineRoom,
    session: UserSession,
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
    micPermLauncher: ManagedActivityResultLauncher<String, Boolean>,
    thisRow: RowScope,
    recorderRef: MutableState<MediaRecorder?>,
    voiceFileRef: MutableState<File?>,
    isRecordingVoice: MutableState<Boolean>,
    voiceRecordingLocked: MutableState<Boolean>,
    voiceSeconds: MutableIntState,
    uploadingMediaFlag: MutableState<Boolean>
) {
    // Between rounds awaitEachGesture waits until all pointers are up, so a gesture that returns
    // early, such as a swipe cancel, does not start a new round until the finger lifts.
    awaitEachGesture {
        voiceRecordGesture(
            haptic, context, videoNoteMode, room, session, scope, replyingToList, currentRoom,
            activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn,
            activeBot, awaitingBotCmd, featCfg, micPermLauncher, thisRow, recorderRef,
            voiceFileRef, isRecordingVoice, voiceRecordingLocked, voiceSeconds, uploadingMediaFlag
        )
    }
}
