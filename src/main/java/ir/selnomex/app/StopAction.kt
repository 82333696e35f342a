/*
 * Wraps stopping the global player, with this context, as a no-argument callback.
 */
package ir.selnomex.app

import android.content.Context

/** Stop action: stops playback. */
class StopAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.stop(context)
    }
}
