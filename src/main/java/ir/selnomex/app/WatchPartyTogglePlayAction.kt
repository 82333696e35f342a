package ir.selnomex.app

import androidx.media3.exoplayer.ExoPlayer

/**
 * Toggle local playback and report the new play state and current position.
 */
internal class WatchPartyTogglePlayAction(
    private val exoPlayer: ExoPlayer,
    private val onTogglePlayPause: (Boolean, Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        val shouldPlay = !exoPlayer.playWhenReady
        // Position is read before toggling and clamped, so a negative value is reported as 0.
        val pos = exoPlayer.currentPosition.coerceAtLeast(0L)
        exoPlayer.playWhenReady = shouldPlay
        onTogglePlayPause(shouldPlay, pos)
    }
}
