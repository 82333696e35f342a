/*
 * Forwards a skip-to-previous request, with its context, to the shared GlobalAudioPlayer.
 */
package ir.selnomex.app

import android.content.Context

internal fun playPrevious(context: Context) {
    GlobalAudioPlayer.playPrevious(context)
}
