/*
 * Handles one press of the voice-record button: in video-note mode it sends a video-note rich
 * message at once, otherwise it starts recording and follows the finger until release. Moving up
 * past a threshold locks the recording so it continues hands-free. Moving left stops and releases
 * the recorder, resets the flags and ends the gesture. On release, a short press locks the
 * recording, while a longer hold hands the recorder, file and chat state to finishAndSendVoiceNow.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import java.io.File
import kotlinx.coroutines.CoroutineScope

suspend fun AwaitPointerEventScope.voiceRecordGesture(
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
    // requireUnconsumed = false lets the press start the gesture even if another handler already
    // consumed the down event.
    val down = awaitFirstDown(requireUnconsumed = false)
    if (videoNoteMode.value) {
        // No recording starts in this mode; the message is sent on the down event with a fixed
        // label and the VIDEO_NOTE type.
        sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic,
            slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn,
            activeBot, awaitingBotCmd, featCfg, "پیام ویدئویی دایره‌ای (0:05)", "VIDEO_NOTE")
    } else {
        // Swipe offsets below are measured from this first touch point, in pixels.
        val startPos = down.position
        // Wall-clock start time, used on release to tell a quick tap from a hold.
        val downAt = System.currentTimeMillis()
        // The swipe and release checks below act only if isRecordingVoice is true after this call.
        startVoiceRecNow(
            context, micPermLauncher, thisRow, haptic, recorderRef, voiceFileRef, isRecordingVoice
        )
        var cancelled = false
        var upEvent: androidx.compose.ui.input.pointer.PointerEvent? = awaitPointerEvent()
        while (upEvent != null) {
            // An event with no changes returns at once, skipping the release handling below.
            val ch = upEvent.changes.firstOrNull() ?: return
            val dx = ch.position.x - startPos.x
            val dy = ch.position.y - startPos.y
            // Lifting the finger leaves the loop and falls through to the release logic.
            if (!ch.pressed) break
            // 1. Swipe UP -> Lock
            if (isRecordingVoice.value && !voiceRecordingLocked.value && dy < -85f) {
                // The lock test runs before the cancel test, so a diagonal move past both
                // thresholds locks rather than cancels. For example, moving from y=400 to y=300
                // gives dy=-100, which is under -85.
                voiceRecordingLocked.value = true
                haptic.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.LongPress)
                android.widget.Toast.makeText(context, "ضبط ویس قفل شد 🔒", android.widget.Toast.LENGTH_SHORT).show()
            }
            // 2. Swipe LEFT -> Cancel
            else if (isRecordingVoice.value && !voiceRecordingLocked.value && dx < -95f) {
                // stop() can throw, so runCatching keeps a failing stop from skipping the release
                // and the state reset below.
                runCatching { recorderRef.value?.stop() }
                runCatching { recorderRef.value?.release() }
                // A drag from x=500 to x=390 gives dx=-110, under -95, and lands here. Both swipe
                // branches need the recording unlocked, so once it is locked, further swipes are
                // ignored.
                isRecordingVoice.value = false
                voiceRecordingLocked.value = false
                AloSoundEngine.playMessageDelete(context)
                android.widget.Toast.makeText(context, "ضبط ویس لغو شد", android.widget.Toast.LENGTH_SHORT).show()
                // Returning here skips the release handling, so nothing is sent for a cancelled
                // recording.
                return
            }
            // Each new pointer event is checked again against the same start point.
            upEvent = awaitPointerEvent()
        }
        // When button is released
        val heldElapsed = System.currentTimeMillis() - downAt
        // Release handling applies only while recording is active and not already locked.
        if (!cancelled && isRecordingVoice.value && !voiceRecordingLocked.value) {
            // Strict check: if user taps or holds extremely short (< 260ms), lock it
            if (heldElapsed < 260L) {
                // A press released within 260 ms, say after 200 ms, locks the recording instead of
                // sending it; a 900 ms hold goes to finishAndSendVoiceNow.
                voiceRecordingLocked.value = true
            } else {
                // Regular hold-to-record: finish and send
                finishAndSendVoiceNow(
                    scope, voiceSeconds, recorderRef, voiceFileRef, isRecordingVoice,
                    voiceRecordingLocked, session, context, uploadingMediaFlag,
                    room, replyingToList, currentRoom, activeTopic, slowModeCooldown,
                    newlySentIds, messages, listState, e2eeShieldOn,
                    activeBot, awaitingBotCmd, featCfg
                )
            }
        }
    }
}
