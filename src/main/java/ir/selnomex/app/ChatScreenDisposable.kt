/*
 * Tears down a chat screen's background work when its Compose effect leaves: it cancels the
 * refresh job, disconnects realtime if present, releases the media player and recorder, and stops
 * proximity handling.
 */
package ir.selnomex.app

import android.media.MediaPlayer
import android.media.MediaRecorder

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Job

class ChatScreenDisposable(
    private val refreshJob: Job,
    private val rt: SupabaseRealtimeClient?,
    private val scope: DisposableEffectScope,
    private val proximityController: ProximityAudioController,
    private val mediaPlayerRef: MutableState<MediaPlayer?>,
    private val recorderRef: MutableState<MediaRecorder?>
) : DisposableEffectResult {
    override fun dispose() {
        refreshJob.cancel()
        rt?.disconnect()
        // Each release is wrapped so that a failing player or recorder cannot skip the later
        // cleanup steps.
        runCatching { mediaPlayerRef.value?.release() }
        runCatching { recorderRef.value?.release() }
        proximityController.stop()
    }
}
