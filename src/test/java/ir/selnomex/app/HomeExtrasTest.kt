package ir.selnomex.app

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The Chats tab's extras: stories row, phone contacts, the theme switch, two chats side by side, the audio mini player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeExtrasTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = AppHarness.context

    @Before fun fresh() = AppHarness.freshStore()

    private fun tap(text: String) {
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.mainClock.advanceTimeBy(1500)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) {
        repeat(150) { if (shows(text)) return; Thread.sleep(100); compose.mainClock.advanceTimeBy(250) }
        compose.onAllNodesWithText(text, substring = true).onFirst().assertExists()
    }

    @Test
    fun anotherAccountsStoryShowsInTheRowAndOpens() {
        val alice = AppHarness.account("row_alice")
        val bob = AppHarness.account("row_bob")
        runBlocking { publishStory(context, alice, "صبح بخیر", null, "TEXT", "#224466", "all") {} }
        AppHarness.launchSignedIn(compose, bob).use {
            compose.mainClock.autoAdvance = false
            waitFor(alice.publicId)
            // Under load the list can still move under a tap as the shell's status settles.
            repeat(4) { if (!shows("صبح بخیر")) tap(alice.publicId) }
            waitFor("صبح بخیر")
        }
    }

    @Test
    fun theHeaderSwitchesBetweenDayAndNight() {
        AppHarness.launchSignedIn(compose, AppHarness.account("night")).use {
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(1500)
            val before = Store.loadThemeConfig(context).isDark
            compose.onAllNodesWithContentDescription(stringsFor(AppLanguage.FA).toggleDayNight).onFirst().performClick()
            compose.mainClock.advanceTimeBy(500)
            assertNotEquals(before, Store.loadThemeConfig(context).isDark)
        }
    }

    @Test
    fun aSecondChatOpensBesideTheFirst() {
        val me = AppHarness.account("dual")
        Store.saveSession(context, me)
        runBlocking { listOf("Team One", "Team Two").forEach { OnlineBackend.createRoom(context, me, it, "", "GROUP").getOrThrow() } }
        AppHarness.launchSignedIn(compose, me).use {
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(1500)
            // The rooms come from the server, and the list can swap in their copy under the tap.
            compose.waitUntil(15_000) { runCatching { tap("Team One") }.isSuccess.also { if (!it) compose.mainClock.advanceTimeBy(250) } }
            // The room loads its messages from the server before its header settles.
            repeat(30) { if (compose.onAllNodesWithContentDescription("منوی گفتگو").fetchSemanticsNodes().isEmpty()) { Thread.sleep(100); compose.mainClock.advanceTimeBy(250) } }
            compose.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick()
            compose.mainClock.advanceTimeBy(500)
            // The menu's rows scroll within a short pill; its last rows are the split-view ones.
            val menu = compose.onAllNodes(hasScrollToIndexAction()).onLast()
            compose.mainClock.autoAdvance = true
            menu.performScrollToNode(hasText("گفتگوی دوم کنار این گفتگو"))
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(500)
            tap("گفتگوی دوم کنار این گفتگو")
            assertTrue(shows("انتخاب گفتگوی نیمه پایینی"))
            waitFor("Team Two")
            tap("Team Two")
            assertFalse(shows("انتخاب گفتگوی نیمه"))
            assertEquals(2, compose.onAllNodesWithContentDescription("منوی گفتگو").fetchSemanticsNodes().size)
        }
    }

    /** The phone's address book as the contacts provider serves it. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("display_name", "data1")).apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        companion object { var rows = listOf<Pair<String, String>>() }
    }

    @Test
    fun phoneContactsSplitIntoRegisteredAndOthersAndARegisteredOneOpensADirectChat() {
        val alice = AppHarness.account("book_alice")
        val bob = AppHarness.account("book_bob")
        Directory.saveOfflineUser(context, bob.publicId, bob.phone)
        PhoneBook.rows = listOf("Bob" to bob.phone, "Neighbour" to "09120000077")
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val contacts = mutableStateOf<List<PhoneContactItem>>(emptyList())
        runBlocking { loadDeviceContacts(context, contacts) }
        assertEquals(mapOf("Bob" to bob.publicId, "Neighbour" to null), contacts.value.associate { it.name to it.registeredPublicId })
        val opened = mutableListOf<OnlineRoom>()
        val sheet = mutableStateOf(true)
        runBlocking { OpenContactRoomCoroutine(context, contacts.value.first { it.name == "Bob" }, alice, { opened += it }, mutableStateOf(emptyList()), sheet)() }
        assertFalse(sheet.value)
        assertEquals(runBlocking { OnlineBackend.searchGlobalId(context, alice.publicId, bob) }.getOrThrow().id, opened.single().id)
    }

    /** Robolectric's player has no playback parameters (null); a device's always has some. */
    @Implements(MediaPlayer::class)
    class PlayerWithParams : ShadowMediaPlayer() {
        @Implementation protected fun getPlaybackParams() = PlaybackParams()
    }

    @Test @Config(shadows = [PlayerWithParams::class])
    fun theMiniPlayerShowsTheTrackOpensTheSheetAndItsControlsDriveThePlayer() {
        val tracks = listOf("one", "two").map { name ->
            "/sdcard/$name.mp3".also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
            AloMusicTrack(id = "t_$name", title = "Song $name", artist = "", source = "/sdcard/$name.mp3", durationMs = 60_000)
        }
        GlobalAudioPlayer.playFromPlaylist(context, tracks, 0)
        AppHarness.launchSignedIn(compose, AppHarness.account("listener")).use {
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(1500)
            tap("Song one")
            assertEquals(2, compose.onAllNodesWithText("Song one").fetchSemanticsNodes().size)
            compose.onNodeWithContentDescription("توقف").performClick()
            compose.mainClock.advanceTimeBy(300)
            assertFalse(GlobalAudioPlayer.isPlaying)
            ExpandableSheetPlayNextAction(context)()
            assertEquals("t_two", GlobalAudioPlayer.activeMsgId)
            assertTrue(GlobalAudioPlayer.isPlaying)
            CloseMiniPlayerAction(context)()
            compose.mainClock.advanceTimeBy(500)
            assertFalse(shows("Song"))
        }
    }
}
