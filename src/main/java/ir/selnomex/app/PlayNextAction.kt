/*
 * Forwards a skip-to-next request, with its context, to the shared GlobalAudioPlayer.
 */
package ir.selnomex.app

import android.content.Context

internal fun playNext(context: Context) {
    GlobalAudioPlayer.playNext(context)
}
