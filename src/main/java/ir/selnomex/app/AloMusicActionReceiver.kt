package ir.selnomex.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Handles the music notification's buttons (the ACTION_ strings of [AloMusicNotificationController]). */
class AloMusicActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The player keeps the context in its completion listener, so it gets the application's.
        val app = context.applicationContext
        when (intent.action) {
            AloMusicNotificationController.ACTION_PLAY_PAUSE -> GlobalAudioPlayer.toggleCurrentPlayPause(app)
            AloMusicNotificationController.ACTION_NEXT -> GlobalAudioPlayer.playNext(app)
            AloMusicNotificationController.ACTION_PREV -> GlobalAudioPlayer.playPrevious(app)
            AloMusicNotificationController.ACTION_STOP -> GlobalAudioPlayer.stop(app)
        }
    }
}
