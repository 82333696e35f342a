/*
 * An action that tells GlobalAudioPlayer to play the previous item, passing the stored Context.
 */
package ir.selnomex.app

import android.content.Context

internal class ExpandableSheetPlayPreviousAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        GlobalAudioPlayer.playPrevious(context)
    }
}
