/*
 * Toggles the recorder's pause state and the matching flag.
 */
package ir.selnomex.app

import android.media.MediaRecorder
import androidx.compose.runtime.MutableState

internal fun ToggleRecordingPause(
    isVoicePaused: MutableState<Boolean>, recorderRef: MutableState<MediaRecorder?>
): () -> Unit = {
    runCatching {
        // A throw from pause or resume skips the flag update, but a null recorder still flips the
        // flag.
        if (isVoicePaused.value) { recorderRef.value?.resume(); isVoicePaused.value = false }
        else { recorderRef.value?.pause(); isVoicePaused.value = true }
    }
    Unit
}
