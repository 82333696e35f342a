package ir.selnomex.app

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.runtime.MutableState

/**
 * release() runs even if stop() throws, and the recorder reference is cleared. All three flags reset
 * regardless, and the delete sound always plays.
 */
internal fun StopRecordingAction(
    recorderRef: MutableState<MediaRecorder?>, isRecordingVoice: MutableState<Boolean>,
    isVoicePaused: MutableState<Boolean>, voiceRecordingLocked: MutableState<Boolean>,
    context: Context
): () -> Unit = {
    runCatching { recorderRef.value?.stop() }
    runCatching { recorderRef.value?.release() }
    recorderRef.value = null
    isRecordingVoice.value = false
    isVoicePaused.value = false
    voiceRecordingLocked.value = false
    AloSoundEngine.playMessageDelete(context)
    Unit
}
