/*
 * Stops playback through GlobalAudioPlayer and then calls the dismiss callback, so the dismiss
 * runs only after stop returns.
 */
package ir.selnomex.app

import android.content.Context

internal class ExpandableSheetStopAction(
    private val context: Context,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        GlobalAudioPlayer.stop(context)
        onDismiss()
    }
}
