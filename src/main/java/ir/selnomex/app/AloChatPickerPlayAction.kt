/*
 * Plays the track at idx, giving the whole filtered list to the global player as its playlist.
 */
package ir.selnomex.app

import android.content.Context

private class AloChatPickerPlayAction(
    private val context: Context,
    private val filteredList: List<AloMusicTrack>,
    private val idx: Int,
) : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.playFromPlaylist(context, filteredList, idx)
    }
}
