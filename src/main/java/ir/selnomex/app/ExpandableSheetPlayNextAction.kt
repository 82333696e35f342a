/*
 * An action that tells GlobalAudioPlayer to play the next item, passing the stored Context.
 */
package ir.selnomex.app

import android.content.Context

internal class ExpandableSheetPlayNextAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        GlobalAudioPlayer.playNext(context)
    }
}
