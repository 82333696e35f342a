/*
 * When invoked, stops global audio playback using the context captured at construction.
 */
package ir.selnomex.app

import android.content.Context

internal class CloseMiniPlayerAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.stop(context)
    }
}
