package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Click handler for the voice-message playback-speed badge in `TelegramChatScreen`.
 * It cycles the speed 1.0 -> 1.5 -> 2.0, then back to 1.0, saves the choice and
 * applies it to the current player while playing.
 */
internal class PlaybackSpeedClick(
    private val context: Context,
    private val isPlaying: Boolean,
    private val playbackSpeed: MutableFloatState,
    private val mediaPlayerRef: MutableState<MediaPlayer?>
) : () -> Unit {
    /**
     * Exact float matching, so any other stored speed (e.g. 1.25) falls to else and resets to 1.0.
     */
    override fun invoke() {
        playbackSpeed.floatValue =
            when (playbackSpeed.floatValue) {
                1.0f -> 1.5f
                1.5f -> 2.0f
                2.0f -> 1.0f
                else -> 1.0f
            }
        // The speed is saved first, so it persists even if applying it to the player fails.
        Store.saveVoiceSpeed(context, playbackSpeed.floatValue)
        if (isPlaying) {
            // Any failure while setting the player's speed is swallowed; the saved value still
            // stands.
            runCatching {
                mediaPlayerRef.value?.let { player ->
                    player.playbackParams = player.playbackParams.setSpeed(playbackSpeed.floatValue)
                }
            }
        }
    }
}
