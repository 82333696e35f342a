/*
 * Toggles play or pause of the current item in GlobalAudioPlayer, passing the stored Context.
 */
package ir.selnomex.app

import android.content.Context

internal class ExpandableSheetTogglePlayPauseAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        GlobalAudioPlayer.toggleCurrentPlayPause(context)
    }
}
