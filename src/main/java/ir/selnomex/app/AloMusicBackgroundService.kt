package ir.selnomex.app

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat

/**
 * Foreground media service started by [AloMusicNotificationController.syncFromPlayer]. Each start
 * posts the controller's current notification under its NOTIF_ID; while paused the service leaves
 * the foreground but keeps the notification, so the user can swipe it away.
 */
class AloMusicBackgroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = AloMusicNotificationController.buildNotification(this)
        runCatching {
            ServiceCompat.startForeground(
                this,
                AloMusicNotificationController.NOTIF_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            )
        }.onFailure {
            // The platform may refuse a foreground start from the background; the notification
            // is still posted.
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(AloMusicNotificationController.NOTIF_ID, notification)
        }
        if (!GlobalAudioPlayer.isPlaying) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
        }
        // The player lives in this process, so a restarted service would have nothing to play.
        return START_NOT_STICKY
    }
}
