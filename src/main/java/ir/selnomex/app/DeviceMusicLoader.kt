package ir.selnomex.app

import android.content.Context

/**
 * Loads the music found on the device through [AloMusicLibraryStore].
 */
class DeviceMusicLoader(private val context: Context) {

    suspend fun load(): List<AloMusicTrack> {
        // Suspends until the store answers; the device list is returned without filtering.
        val perDevice = AloMusicLibraryStore.loadDeviceMusic(context)
        return perDevice
    }
}
