package ir.selnomex.app

import android.content.Context

/** Play/pause action: toggles playback of the current track. */
class PlayPauseAction(private val context: Context) : () -> Unit {
    /**
     * Implementing () -> Unit lets this be passed wherever a plain callback fits.
     */
    override fun invoke() {
        GlobalAudioPlayer.toggleCurrentPlayPause(context)
    }
}
