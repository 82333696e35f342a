package ir.selnomex.app

import android.app.Application
import android.content.Context
import android.content.pm.ShortcutManager
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.test.core.app.ApplicationProvider
import android.os.Bundle
import android.os.Looper
import androidx.core.app.RemoteInput
import kotlinx.coroutines.runBlocking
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
    @Test
    fun directReplyFromTheNotificationLandsInTheChatAndReachesThePeer() {
        val alice = AppHarness.account("replier")
        val bob = AppHarness.account("replied")
        val room = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        Store.saveSession(context, alice)
        Store.saveOnlineRoom(context, room)
        val intent = Intent(context, DirectReplyReceiver::class.java).putExtra("chat_id", room.id)
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_direct_reply").build()), intent,
            Bundle().apply { putCharSequence("key_direct_reply", " باشه ") })
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("باشه", Store.getOnlineRooms(context).first { it.id == room.id }.lastMessage)
        val deadline = System.currentTimeMillis() + 10_000
        while (runBlocking { OnlineBackend.fetchMyOnlineRooms(context, bob).getOrThrow().second }
                .none { it.id == room.id && it.unreadCount == 1 }) {
            assertTrue("the reply never reached the peer", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }
    }
    @Test
    fun aDirectReplyWithNoSessionIsNotShownAsSent() {
        val intent = Intent(context, DirectReplyReceiver::class.java).putExtra("chat_id", "r2")
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_direct_reply").build()), intent,
            Bundle().apply { putCharSequence("key_direct_reply", "باشه") })
        DirectReplyReceiver().onReceive(context, intent)
        assertEquals("SENDING", Store.getMessages(context, "r2").last().status)
    }
    @Test
    fun pollingNotifiesOfANewMessageAndSendsTheAwayReply() {
        val alice = AppHarness.account("writer")
        val bob = AppHarness.account("away")
        val room = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        runBlocking {
            OnlineBackend.sendOnlineMessage(context, room, ChatMessage(chatId = room.id, senderPublicId = alice.publicId,
                text = "هستی؟", timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE"), alice).getOrThrow()
        }
        // Both accounts share this device: the copy the sender's side stored is not bob's.
        Store.clearChatHistoryLocal(context, room.id)
        Store.saveSession(context, bob)
        FeatureStore.save(context, FeatureStore.load(context).copy(awayAutoReplyEnabled = true))
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        runBlocking { OnlineBackend.pollIncomingMessagesAndNotify(context, bob, null).getOrThrow() }

        val notifications = context.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(notifications!!).allNotifications.size)
        val alicesRoom = runBlocking { OnlineBackend.fetchMyOnlineRooms(context, alice).getOrThrow().second.first { it.id == room.id } }
        assertEquals(1, alicesRoom.unreadCount)
    }

    @Test
    fun aChatPinnedToTheLauncherOpensThatChat() {
        val room = OnlineRoom(id = "r9", title = "Pinned", type = "GROUP", handle = "r9")
        assertTrue(HomeShortcutHelper.pinChatShortcut(context, room))
        val pinned = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals("Pinned", pinned.shortLabel)
        assertEquals("r9", pinned.intent!!.getStringExtra("open_room_id"))
    }
}
