package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult

/** Global audio player — clear voice-completion callback on dispose. */
class VoiceCompletionDisposable : DisposableEffectResult {
    override fun dispose() {
        // Stops the player from calling a handler left from the disposed composition.
        GlobalAudioPlayer.onVoiceCompleted = null
    }
}
