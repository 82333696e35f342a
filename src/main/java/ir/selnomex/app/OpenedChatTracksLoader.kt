package ir.selnomex.app

import android.content.Context

/**
 * Loads the tracks of the opened chats through [AloMusicLibraryStore].
 */
class OpenedChatTracksLoader(private val context: Context) {

    suspend fun load(): List<AloMusicTrack> {
        // Suspends until the store answers; its list is returned as is, without copying.
        val perChat = AloMusicLibraryStore.getOpenedChatTracks(context)
        return perChat
    }
}
