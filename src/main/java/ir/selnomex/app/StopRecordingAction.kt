package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.runtime.MutableState

/**
 * release() is skipped if stop() throws, since both share one runCatching. All three flags reset
 * regardless, and the delete sound always plays.
 */
internal fun StopRecordingAction(
    recorderRef: MutableState<MediaRecorder?>, isRecordingVoice: MutableState<Boolean>,
    isVoicePaused: MutableState<Boolean>, voiceRecordingLocked: MutableState<Boolean>,
    context: Context
): () -> Unit = {
    runCatching { recorderRef.value?.stop(); recorderRef.value?.release() }
    isRecordingVoice.value = false
    isVoicePaused.value = false
    voiceRecordingLocked.value = false
    AloSoundEngine.playMessageDelete(context)
    Unit
}
