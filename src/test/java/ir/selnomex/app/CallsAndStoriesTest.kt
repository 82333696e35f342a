package ir.selnomex.app

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A call from a chat, watching a story from the stories row, and the profile's post filter, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CallsAndStoriesTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = AppHarness.context
    private var app: ActivityScenario<MainActivity>? = null

    @Before fun fresh() = AppHarness.freshStore()
    @After fun close() { app?.close() }

    /** Steps the clock (the glass cards animate for ever) until [text] shows. */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.mainClock.advanceTimeBy(200)
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String) { compose.onAllNodesWithText(text).onFirst().performClick(); compose.mainClock.advanceTimeBy(500) }

    /** Taps [publicId] in the stories row until its story shows: under load the row can still move under a tap. */
    private fun openStory(publicId: String, caption: String) {
        waitFor(publicId)
        repeat(4) { if (compose.onAllNodesWithText(caption).fetchSemanticsNodes().isEmpty()) tap(publicId) }
        compose.onNodeWithText(caption).assertExists()
    }

    private fun webViewIn(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun aVideoCallFromTheChatAsksFirstSignalsThePeerAndOpensTheCallPageOnTheServer() {
        val alice = AppHarness.account("call_alice")
        val bob = AppHarness.account("call_bob")
        val room = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        app = AppHarness.launchSignedIn(compose, alice)
        compose.mainClock.autoAdvance = false
        waitFor(room.title)
        tap(room.title)
        compose.waitUntil(15_000) { compose.mainClock.advanceTimeBy(200); compose.onAllNodesWithContentDescription("منوی گفتگو").fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(2_000) // the chat list slides away
        tap(room.title)
        waitFor("تماس تصویری")
        tap("تماس تصویری")
        tap("تماس")
        waitFor("تماس تصویری با ${room.title}")
        lateinit var call: WebView
        app!!.onActivity { a ->
            call = webViewIn(a.window.decorView)!!
            val url = shadowOf(call).lastLoadedUrl
            assertTrue(url, url.startsWith("${AppHarness.serverUrl}/SelnoMexV401_"))
        }
        assertEquals(room.id to "VIDEO", Store.getCallRecords(context).single().let { it.peerId to it.callType })
        compose.waitUntil(10_000) {
            compose.mainClock.advanceTimeBy(200)
            runBlocking { OnlineBackend.fetchOnlineMessages(context, room.id, bob.publicId, bob) }.any { it.messageType == "CALL_INVITE" }
        }
        // Ending the call ends its page too.
        tap("پایان تماس")
        compose.mainClock.advanceTimeBy(2_000)
        assertTrue(shadowOf(call).wasDestroyCalled())
    }

    @Test
    fun aStoryTappedInTheRowPlaysItsTimeIsSavedAndReposted() {
        val alice = AppHarness.account("sv_alice")
        val bob = AppHarness.account("sv_bob")
        runBlocking { publishStory(context, alice, "روز خوب", null, "TEXT", "#112233", "all") {} }
        AppHarness.otherPhone()
        app = AppHarness.launchSignedIn(compose, bob)
        compose.mainClock.autoAdvance = false
        openStory(alice.publicId, "روز خوب")
        tap("ذخیره")
        assertTrue(Store.getMessages(context, "SAVED_MESSAGES_LOCAL").any { "@${alice.publicId}: روز خوب" in it.text })
        // A text story plays for seven seconds, then closes itself.
        compose.mainClock.advanceTimeBy(7_500)
        compose.onNodeWithText("روز خوب").assertDoesNotExist()
        openStory(alice.publicId, "روز خوب")
        tap("بازنشر")
        assertEquals("↪ روز خوب", Store.getStories(context).first { it.publicId == bob.publicId }.caption)
    }

    @Test
    fun theProfilePostsShowEveryonesPostsAndOnlyMineUnderMine() {
        val alice = AppHarness.account("pf_alice")
        val bob = AppHarness.account("pf_bob")
        val photo = Uri.fromFile(File(context.cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) })
        runBlocking {
            OnlineBackend.publishPublicPostOnline(context, alice, photo, "پست آلیس").getOrThrow()
            OnlineBackend.publishPublicPostOnline(context, bob, photo, "پست باب").getOrThrow()
        }
        AppHarness.otherPhone()
        app = AppHarness.launchSignedIn(compose, bob)
        compose.mainClock.autoAdvance = false
        tap("پروفایل")
        waitFor("تغییر عکس")
        // The profile's list: … 6 the "all"/"mine" chips, then the posts, newest first.
        val listId = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("تغییر عکس"))).fetchSemanticsNode().id
        val list = compose.onNode(SemanticsMatcher("profile list") { it.id == listId })
        // The posts arrive from the server after the profile shows (under load, later).
        compose.waitUntil(15_000) { compose.mainClock.advanceTimeBy(200); runCatching { list.performScrollToIndex(8) }.isSuccess }
        compose.mainClock.advanceTimeBy(500)
        // A rerun finds the first run's posts too, under the same ids.
        compose.onAllNodesWithText("پست آلیس").onFirst().assertExists()
        list.performScrollToIndex(6); compose.mainClock.advanceTimeBy(500)
        tap("پست‌های من")
        compose.onNodeWithText("پست آلیس").assertDoesNotExist()
        compose.onAllNodesWithText("پست باب").onFirst().assertExists()
    }
}
