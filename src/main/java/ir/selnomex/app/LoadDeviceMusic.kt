/*
 * Delegates device music loading to AloMusicLibraryStore and returns its list unchanged.
 */
package ir.selnomex.app

import android.content.Context

internal suspend fun loadDeviceMusic(context: Context): List<AloMusicTrack> {
    return AloMusicLibraryStore.loadDeviceMusic(context)
}
