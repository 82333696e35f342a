/*
 * Toggles play and pause on the global audio player through the context captured at construction.
 */
package ir.selnomex.app

import android.content.Context

private class TogglePlayPauseAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.toggleCurrentPlayPause(context)
    }
}
