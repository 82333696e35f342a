package ir.selnomex.app

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

internal class WatchPartyDockPlayerSeekLambda(
    private val exoPlayer: ExoPlayer,
    private val onSeekSync: (Long) -> Unit,
    private val curPosMsDelegate: MutableLongState,
) : () -> Unit {
    /**
     * Seeks to the last value written to curPosMsDelegate, in milliseconds as ExoPlayer.seekTo
     * expects.
     */
    override fun invoke() {
        // Apply locally first
        exoPlayer.seekTo(curPosMsDelegate.longValue)
        // Then report the seek position for syncing
        onSeekSync(curPosMsDelegate.longValue)
    }
}
