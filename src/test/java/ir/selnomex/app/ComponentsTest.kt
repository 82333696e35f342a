package ir.selnomex.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Robolectric's player returns no PlaybackParams, which the player sets on every track. */
@Implements(MediaPlayer::class)
class PlaybackParamsMediaPlayerShadow : ShadowMediaPlayer() {
    private var params = PlaybackParams()
    @Implementation protected fun getPlaybackParams(): PlaybackParams = params
    @Implementation protected fun setPlaybackParams(p: PlaybackParams) { params = p }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackParamsMediaPlayerShadow::class])
class ComponentsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun send(action: String) = AloMusicActionReceiver().onReceive(context, Intent(action))

    @Test
    fun musicReceiverPlaysSkipsAndStopsThePlayer() {
        val tracks = listOf("a", "b").map { id ->
            val path = "/sdcard/Music/$id.mp3"
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60_000, 0))
            AloMusicTrack(id = id, title = "Track $id", source = path)
        }
        GlobalAudioPlayer.playFromPlaylist(context, tracks, 0)
        assertTrue(GlobalAudioPlayer.isPlaying)
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(AloMusicBackgroundService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(AloMusicBackgroundService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(AloMusicNotificationController.NOTIF_ID, shadowOf(service).lastForegroundNotificationId)

        send(AloMusicNotificationController.ACTION_PLAY_PAUSE)
        assertFalse(GlobalAudioPlayer.isPlaying)
        send(AloMusicNotificationController.ACTION_PLAY_PAUSE)
        assertTrue(GlobalAudioPlayer.isPlaying)

        send(AloMusicNotificationController.ACTION_NEXT)
        assertEquals("b", GlobalAudioPlayer.activeMsgId)
        send(AloMusicNotificationController.ACTION_PREV)
        assertEquals("a", GlobalAudioPlayer.activeMsgId)

        send(AloMusicNotificationController.ACTION_STOP)
        assertFalse(GlobalAudioPlayer.isPlaying)
        assertEquals("", GlobalAudioPlayer.activeTitle)
    }

    @Test
    fun crashStoredByTheHandlerShowsOnTheNextRead() {
        val saved = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            AloCrashReporter.install(context)
            Thread.getDefaultUncaughtExceptionHandler()!!
                .uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved)
        }
        assertTrue(AloCrashReporter.getLastCrash(context).startsWith("java.lang.IllegalStateException: boom"))
        AloCrashReporter.clearLastCrash(context)
        assertEquals("", AloCrashReporter.getLastCrash(context))
    }

    @Test
    fun markReadActionClearsTheUnreadCount() {
        Store.saveOnlineRoom(context, OnlineRoom(id = "r1", title = "R", type = "DM", handle = "r1", unreadCount = 4))
        val intent = Intent(context, DirectReplyReceiver::class.java).apply {
            action = "ir.selnomex.app.ACTION_MARK_READ"
            putExtra("chat_id", "r1")
            putExtra("notif_id", 1234)
        }
        DirectReplyReceiver().onReceive(context, intent)
        assertEquals(0, Store.getOnlineRooms(context).first { it.id == "r1" }.unreadCount)
    }
}
