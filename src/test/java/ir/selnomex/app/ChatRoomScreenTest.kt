package ir.selnomex.app

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The chat room's bubble and menu jobs as the screen joins them, each room opened from the start
 * (signed in, then the chat list or a notification's room id).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ChatRoomScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context get() = AppHarness.context
    private var app: ActivityScenario<MainActivity>? = null

    @Before fun fresh() = AppHarness.freshStore()
    @After fun close() { app?.close() }

    private fun note(id: String, text: String, type: String = "TEXT", mine: Boolean = true) =
        ChatMessage(id = id, chatId = Store.SAVED_MESSAGES_ROOM_ID, senderPublicId = "IDme", text = text, timestamp = 1_000L + id.hashCode().mod(1000), isMine = mine, channel = "ONLINE", messageType = type)

    /** Signed in with [seed] in Saved Messages, which is then tapped in the chat list. */
    private fun openSavedMessages(vararg seed: ChatMessage) {
        val me = AppHarness.account("scr${System.nanoTime() % 100000}")
        Store.saveSession(context, me)
        seed.forEach { Store.appendMessage(context, it) }
        app = AppHarness.launchSignedIn(me)
        rule.waitUntil(15_000) {
            rule.onAllNodesWithText(seed.last().text).fetchSemanticsNodes().isNotEmpty() || runCatching {
                rule.onAllNodesWithText("چت‌ها").onFirst().performClick()
                rule.onAllNodesWithText("پیام‌های ذخیره‌شده").onFirst().performClick()
            }.let { false }
        }
    }

    /** Opens [room] the way a notification does, by its id on MainActivity's intent. */
    private fun openByNotification(session: UserSession, room: OnlineRoom, shows: String) {
        Store.saveSession(context, session)
        Store.saveOnlineRoom(context, room)
        app = AppHarness.launchSignedIn(session, Intent(context, MainActivity::class.java).putExtra("open_room_id", room.id))
        rule.waitUntil(15_000) { rule.onAllNodesWithText(shows, substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun longPressStartsASelectionThatTapsGrowAndForwardTakes() {
        openSavedMessages(note("s1", "first note"), note("s2", "second note"))
        rule.onNodeWithText("first note").performTouchInput { longClick() }
        rule.onNodeWithText("1 انتخاب‌شده").assertExists()
        rule.onNodeWithText("second note").performClick()
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("2 انتخاب‌شده").assertExists()
        rule.onNodeWithText("فوروارد").performClick()
        rule.onNodeWithText("فوروارد 2 پیام به…").assertExists()
    }

    @Test
    fun aBankLookalikeLinkIsFlaggedAndAVoiceNoteShowsItsTranscript() {
        openSavedMessages(
            note("v1", "🎙 پیام صوتی (0:07)", type = "VOICE").copy(mediaDurationMs = 7_000, mediaLocalPath = "/nowhere/v1.m4a"),
            note("l1", "pay here https://mellat-variz.example/pay"),
        )
        rule.onNodeWithText("هشدار فیشینگ", substring = true).assertExists()
        rule.onNodeWithText("📝 تبدیل ویس به متن فارسی").performClick()
        rule.onNodeWithText("📝 متن ویس:", substring = true).assertExists()
    }

    @Test
    fun aRunningWatchPartyShowsWhenTheRoomOpensAndAVideoPlaysInItsBubble() {
        val alice = AppHarness.account("wp_alice")
        val bob = AppHarness.account("wp_bob")
        val room = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        val url = "${AppHarness.serverUrl}/storage/v1/object/public/media/clip.mp4"
        runBlocking {
            OnlineBackend.sendOnlineMessage(context, room, ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "our clip", timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE", messageType = "VIDEO", mediaUrl = url), alice).getOrThrow()
            OnlineBackend.upsertWatchPartyOnline(context, alice, room.id, url, "movie night", true, 0L).getOrThrow()
        }
        // Bob opens the room: the party alice runs is loaded, and texts are end-to-end encrypted
        // with no peer key on this device, so the bubble is found by its player.
        openByNotification(bob, room, "پخش داخلی ویدئو (ExoPlayer)")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("🎬 movie night").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("پخش داخلی ویدئو (ExoPlayer)").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("پخش داخلی ویدئو (ExoPlayer)").fetchSemanticsNodes().isEmpty())
    }
}
