/*
 * Keeps one media session and builds the media-style playback notification from the current state
 * of GlobalAudioPlayer. syncFromPlayer is the usual entry point. A blank title tears everything
 * down. Otherwise it starts AloMusicBackgroundService, and if that start throws it posts
 * buildNotification directly under NOTIF_ID. buildNotification creates the session lazily through
 * ensureSession, then pushes metadata and playback state into it. It wires the buttons as
 * broadcasts to AloMusicActionReceiver carrying the ACTION_ strings. The session and the drawn
 * artwork live in volatile fields shared across calls, and cancel releases the session so the next
 * build starts a fresh one.
 */
package ir.selnomex.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build

object AloMusicNotificationController {
    const val CHANNEL_ID = "alo_music_player_v495"
    const val NOTIF_ID = 49501

    const val ACTION_PLAY_PAUSE = "ir.selnomex.app.MUSIC_PLAY_PAUSE"
    const val ACTION_NEXT = "ir.selnomex.app.MUSIC_NEXT"
    const val ACTION_PREV = "ir.selnomex.app.MUSIC_PREV"
    const val ACTION_STOP = "ir.selnomex.app.MUSIC_STOP"

    /**
     * Created once by ensureSession and reused by every build until cancel releases it and sets it
     * back to null.
     */
    @Volatile private var mediaSession: MediaSession? = null
    /**
     * Set on the first call to getLiquidGlassArtwork and never cleared here, so the same Bitmap
     * serves as album art and large icon on every build.
     */
    @Volatile private var cachedArtwork: Bitmap? = null

    /**
     * Draws a 256×256 rounded square with a diagonal three-stop gradient, then a translucent white
     * disc of radius about 79 px (0.31 × 256) at the centre, then a white note glyph.
     */
    private fun getLiquidGlassArtwork(): Bitmap {
        cachedArtwork?.let { return it }
        val size = 256
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f, 0f, size.toFloat(), size.toFloat(),
                intArrayOf(0xFF4C1D95.toInt(), 0xFF7C3AED.toInt(), 0xFFEC4899.toInt()),
                floatArrayOf(0f, 0.55f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), 44f, 44f, bg)

        val glass = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x33FFFFFF
        }
        canvas.drawCircle(size * 0.5f, size * 0.5f, size * 0.31f, glass)

        val note = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 104f
            textAlign = Paint.Align.CENTER
        }
        // The y value is a text baseline, not a centre, so 0.64 × 256 ≈ 164 px puts the 104 px
        // glyph over the disc's middle.
        canvas.drawText("♪", size * 0.5f, size * 0.64f, note)
        cachedArtwork = bmp
        return bmp
    }

    private fun ensureSession(context: Context): MediaSession {
        mediaSession?.let { return it }
        // The callbacks below capture the application context rather than the caller's context.
        val app = context.applicationContext
        val session = MediaSession(app, "AloMusicSession")
        session.setCallback(object : MediaSession.Callback() {
            // The player only exposes a toggle, so play and pause check isPlaying first; a
            // repeated play or pause command then does nothing instead of flipping the state back.
            override fun onPlay() { if (!GlobalAudioPlayer.isPlaying) GlobalAudioPlayer.toggleCurrentPlayPause(app) }
            override fun onPause() { if (GlobalAudioPlayer.isPlaying) GlobalAudioPlayer.toggleCurrentPlayPause(app) }
            override fun onSkipToNext() { GlobalAudioPlayer.playNext(app) }
            override fun onSkipToPrevious() { GlobalAudioPlayer.playPrevious(app) }
            override fun onStop() { GlobalAudioPlayer.stop(app) }
            override fun onSeekTo(pos: Long) {
                GlobalAudioPlayer.seekTo(pos.toInt())
                // Re-syncs after a seek so the session's reported position and the notification
                // follow the new offset.
                syncFromPlayer(app)
            }
        })
        session.isActive = true
        mediaSession = session
        return session
    }

    fun buildNotification(context: Context): Notification {
        val app = context.applicationContext
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every build; re-creating a channel with the same id does not reset the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "پخش‌کننده موزیک الو",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                // Low importance with no sound or vibration, so rebuilding on each track or state
                // change does not alert the user.
                setSound(null, null)
                enableVibration(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            nm.createNotificationChannel(channel)
        }

        val session = ensureSession(app)

        val title = GlobalAudioPlayer.activeTitle.ifBlank { "پخش‌کننده موزیک الو" }
        val artist = GlobalAudioPlayer.activeArtist.ifBlank { "الو موزیک • Liquid Glass" }
        // Floors duration at 1000 ms so an unknown length of 0 still gives a positive range;
        // position is then clamped into it, e.g. position 5000 with duration 0 becomes 1000.
        val duration = GlobalAudioPlayer.durationMs.coerceAtLeast(1000)
        val position = GlobalAudioPlayer.currentPositionMs.coerceIn(0, duration)
        val playing = GlobalAudioPlayer.isPlaying

        session.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, duration.toLong())
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, getLiquidGlassArtwork())
                .build()
        )

        // Advertises every transport action, seek included, so system controls enable them; each
        // is handled by the callback set in ensureSession.
        val stateActions =
            PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE or
                PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SKIP_TO_PREVIOUS or
                PlaybackState.ACTION_STOP or PlaybackState.ACTION_SEEK_TO
        // Speed 1 while playing and 0 while paused, so system UIs stop advancing the position when
        // playback is paused.
        session.setPlaybackState(
            PlaybackState.Builder()
                .setActions(stateActions)
                .setState(
                    if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                    position.toLong(),
                    if (playing) 1f else 0f
                )
                .build()
        )

        // NEW_TASK is needed because this may start from a non-activity context; SINGLE_TOP reuses
        // MainActivity if it is already on top.
        val openIntent = Intent(app, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 900 keeps this distinct from the 901–904 action intents.
        val contentPending = PendingIntent.getActivity(
            app, 900, openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(app, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(app)
        }

        // Indices 0, 1, 2 point at the first three addAction calls (previous, play/pause, next),
        // so reordering those calls changes the compact view; stop shows only when expanded.
        val mediaStyle = Notification.MediaStyle()
            .setMediaSession(session.sessionToken)
            .setShowActionsInCompactView(0, 1, 2)

        builder
            .setSmallIcon(R.drawable.ic_selnomex)
            .setLargeIcon(getLiquidGlassArtwork())
            .setContentTitle(title)
            .setContentText(artist)
            .setContentIntent(contentPending)
            .setOngoing(playing)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setColor(0xFF7C3AED.toInt())
            .setStyle(mediaStyle)
            .addAction(
                Notification.Action.Builder(
                    android.R.drawable.ic_media_previous,
                    "قبلی",
                    actionPendingIntent(app, ACTION_PREV, 901)
                ).build()
            )
            .addAction(
                Notification.Action.Builder(
                    if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                    if (playing) "مکث" else "پخش",
                    actionPendingIntent(app, ACTION_PLAY_PAUSE, 902)
                ).build()
            )
            .addAction(
                Notification.Action.Builder(
                    android.R.drawable.ic_media_next,
                    "بعدی",
                    actionPendingIntent(app, ACTION_NEXT, 903)
                ).build()
            )
            .addAction(
                Notification.Action.Builder(
                    android.R.drawable.ic_menu_close_clear_cancel,
                    "توقف",
                    actionPendingIntent(app, ACTION_STOP, 904)
                ).build()
            )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setColorized(true)
        }
        return builder.build()
    }

    /**
     * Each button uses its own action string and request code, so the four PendingIntents never
     * collapse into one; FLAG_UPDATE_CURRENT reuses a matching intent instead of creating a
     * duplicate.
     */
    private fun actionPendingIntent(context: Context, action: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, AloMusicActionReceiver::class.java).apply {
            this.action = action
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun syncFromPlayer(context: Context) {
        val app = context.applicationContext
        // A blank title means nothing is loaded, so the service, notification and session are all
        // torn down instead.
        if (GlobalAudioPlayer.activeTitle.isBlank()) {
            cancel(app)
            return
        }
        runCatching {
            val intent = Intent(app, AloMusicBackgroundService::class.java)
            // Only a playing track on O+ goes through startForegroundService; the paused path uses
            // startService, which the platform may refuse while the app is in the background.
            if (GlobalAudioPlayer.isPlaying && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent)
            } else {
                app.startService(intent)
            }
        }.onFailure {
            // Service could not be started; post the notification directly instead
            runCatching {
                // A failure here is swallowed too, so a sync never throws to the caller.
                val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.notify(NOTIF_ID, buildNotification(app))
            }
        }
    }

    fun cancel(context: Context) {
        val app = context.applicationContext
        // Each teardown step has its own runCatching so a failure in one does not skip the others.
        runCatching { app.stopService(Intent(app, AloMusicBackgroundService::class.java)) }
        runCatching {
            val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(NOTIF_ID)
        }
        runCatching {
            // Deactivating, releasing and nulling the field makes the next ensureSession build a
            // new active session.
            mediaSession?.isActive = false
            mediaSession?.release()
            mediaSession = null
        }
    }
}
