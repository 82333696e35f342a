/*
 * Stops global audio playback through the context captured at construction.
 */
package ir.selnomex.app

import android.content.Context

private class StopPlaybackAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.stop(context)
    }
}
