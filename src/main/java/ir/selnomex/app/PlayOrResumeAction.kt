/*
 * Pauses or resumes the current item, or else starts the filtered list from its first track.
 */
package ir.selnomex.app

import android.content.Context

internal fun playOrResume(
    context: Context,
    filteredList: List<AloMusicTrack>
) {
    // A non-blank activeMsgId means an item is loaded; with no item loaded and an empty list,
    // nothing happens.
    if (GlobalAudioPlayer.activeMsgId.isNotBlank()) {
        GlobalAudioPlayer.toggleCurrentPlayPause(context)
    } else if (filteredList.isNotEmpty()) {
        GlobalAudioPlayer.playFromPlaylist(context, filteredList, 0)
    }
}
