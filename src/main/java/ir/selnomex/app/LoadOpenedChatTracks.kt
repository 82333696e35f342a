/*
 * Delegates to AloMusicLibraryStore for tracks from opened chats and returns its list unchanged.
 */
package ir.selnomex.app

import android.content.Context

internal suspend fun loadOpenedChatTracks(context: Context): List<AloMusicTrack> {
    return AloMusicLibraryStore.getOpenedChatTracks(context)
}
