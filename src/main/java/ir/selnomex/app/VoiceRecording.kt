/*
 * Carries a voice message from microphone to chat. startVoiceRecNow opens a MediaRecorder that
 * writes to a cache file and stores the recorder and file in shared states. finishAndSendVoiceNow
 * later takes them back, stops the recorder in a coroutine, uploads the file unless the room is
 * local-only, and passes the result to sendRichMessage. The two calls share recorderRef,
 * voiceFileRef and isRecordingVoice, so finishing expects a start that succeeded; otherwise the
 * file it reads is null and nothing is sent.
 */
package ir.selnomex.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts recording a voice message into a new cache file (AAC in MP4). Without the microphone
 * permission it asks for it instead and records nothing; the user presses again once granted.
 */
internal fun startVoiceRecNow(
    context: Context,
    micPermLauncher: ManagedActivityResultLauncher<String, Boolean>,
    thisRow: RowScope,
    haptic: HapticFeedback,
    recorderRef: MutableState<MediaRecorder?>,
    voiceFileRef: MutableState<File?>,
    isRecordingVoice: MutableState<Boolean>,
) {
    // Without the permission it only launches the request and returns, so no shared state is
    // touched.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        micPermLauncher.launch(Manifest.permission.RECORD_AUDIO)
        return
    }
    // The millisecond timestamp keeps each recording's file name apart from earlier ones in the
    // cache directory.
    val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
    // From API 31 the constructor taking a Context is used; older versions have only the
    // no-argument one.
    val recorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
    // MediaRecorder needs this order: source, then output format, then encoder and its settings,
    // then output file, prepare and start. Any throw along the way ends the block and counts as
    // failure.
    val started = runCatching {
        recorder.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // Mono, 44.1 kHz sampling, 64 kbit/s.
            setAudioChannels(1); setAudioSamplingRate(44100); setAudioEncodingBitRate(64000)
            setOutputFile(file.absolutePath); prepare(); start()
        }
    }.isSuccess
    // The failed recorder is released, guarded because release may throw too, and no state is set,
    // so the UI never enters recording mode.
    if (!started) {
        runCatching { recorder.release() }
        Toast.makeText(context, "میکروفون در دسترس نیست", Toast.LENGTH_SHORT).show()
        return
    }
    // Shared states are written only after start succeeded; finishAndSendVoiceNow reads them back.
    recorderRef.value = recorder
    voiceFileRef.value = file
    isRecordingVoice.value = true
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}

/**
 * Stops the running recording and sends it as a VOICE message of [voiceSeconds] seconds: the
 * file is uploaded first (rooms kept only on this device skip that) and the message carries both
 * the uploaded address and the local path, so it plays at once here.
 */
internal fun finishAndSendVoiceNow(
    scope: CoroutineScope,
    voiceSeconds: MutableIntState,
    recorderRef: MutableState<MediaRecorder?>,
    voiceFileRef: MutableState<File?>,
    isRecordingVoice: MutableState<Boolean>,
    voiceRecordingLocked: MutableState<Boolean>,
    session: UserSession,
    context: Context,
    uploadingMediaFlag: MutableState<Boolean>,
    room: OnlineRoom,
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
) {
    val recorder = recorderRef.value
    val file = voiceFileRef.value
    val seconds = voiceSeconds.intValue
    // Clearing these before the coroutine runs ends recording mode in the UI at once, and a
    // repeated finish call then finds null refs and sends nothing.
    recorderRef.value = null
    voiceFileRef.value = null
    isRecordingVoice.value = false
    voiceRecordingLocked.value = false
    scope.launch {
        stopAndReleaseRecorder(recorder)
        // A missing or empty file means nothing was recorded, so no message goes out.
        if (file == null || !file.exists() || file.length() == 0L) return@launch
        var url = ""
        // Local-only rooms skip the upload and send with an empty url and just the local path.
        if (!isLocalOnlyRoom(room)) {
            uploadingMediaFlag.value = true
            // If ensureOnlineSession throws, the current session is used as is.
            val remoteSession = runCatching { OnlineBackend.ensureOnlineSession(context, session) }.getOrDefault(session)
            // A blank token skips the upload and leaves url empty, which the check below turns
            // into a failure toast.
            if (remoteSession.accessToken.isNotBlank()) {
                url = runCatching { OnlineBackend.uploadRawBytes(remoteSession, readRecordedBytes(file), "audio/mp4", file.name, context) }.getOrDefault("")
            }
            // Cleared before the url check, so a failed upload does not leave the flag set.
            uploadingMediaFlag.value = false
            if (url.isBlank()) {
                Toast.makeText(context, "ارسال پیام صوتی ناموفق بود", Toast.LENGTH_SHORT).show()
                return@launch
            }
        }
        // The label shows minutes and zero-padded seconds, so 75 seconds gives 1:15, and the
        // duration passed is 75000 ms.
        sendRichMessage(
            room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds,
            messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg,
            "🎙 پیام صوتی (%d:%02d)".format(seconds / 60, seconds % 60), "VOICE", url, file.absolutePath, seconds * 1000,
        )
    }
}
