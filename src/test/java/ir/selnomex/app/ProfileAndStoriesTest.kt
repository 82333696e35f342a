package ir.selnomex.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate

/** Stories, public posts, the profile editor and colour gate, and the calls hub. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndStoriesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @get:Rule val host = AppHarness.PlainHost(compose)
    private val context: Context get() = AppHarness.context

    @Before fun fresh() = AppHarness.freshStore()

    private fun otherPhone() = AppHarness.otherPhone()

    @Test
    fun aStoryForAllReachesAnotherAccountAndAContactsStoryDoesNot() = runBlocking {
        val alice = AppHarness.account("story_a")
        val bob = AppHarness.account("story_b")
        publishStory(context, alice, " سلام از استوری ", null, "TEXT", "#112233", "all") {}
        publishStory(context, alice, "فقط مخاطبین", null, "TEXT", "#445566", "contacts") {}
        otherPhone()
        val seen = OnlineBackend.fetchOnlineStories(context, bob)
        val story = seen.single { it.publicId == alice.publicId }
        assertEquals("سلام از استوری", story.caption)
        assertEquals("#112233", story.bgColorHex)
    }

    @Test
    fun aPublicPostIsSeenByAnotherAccountUntilItsOwnerDeletesIt() = runBlocking {
        val alice = AppHarness.account("post_a")
        val bob = AppHarness.account("post_b")
        val photo = File(context.cacheDir, "post.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        val post = OnlineBackend.publishPublicPostOnline(context, alice, Uri.fromFile(photo), " پست اول ").getOrThrow()
        otherPhone()
        assertEquals(listOf("پست اول"), OnlineBackend.fetchPublicPostsOnline(context, bob).filter { it.publicId == alice.publicId }.map { it.caption })
        val shown = mutableStateOf(listOf(post))
        deletePublicPost(context, alice, post, shown)
        assertTrue(shown.value.isEmpty())
        otherPhone()
        assertTrue(OnlineBackend.fetchPublicPostsOnline(context, bob).none { it.id == post.id })
    }

    @Test
    fun aProfileEditIsReadBackAndATakenIdIsRefused() = runBlocking {
        val alice = AppHarness.account("prof_a")
        val bob = AppHarness.account("prof_b")
        var updated: UserSession? = null
        updateProfileSession(context, alice.copy(firstName = "Sara", lastName = "Karimi", bio = "عاشق کتاب")) { updated = it }
        assertEquals("Sara", updated?.firstName)
        val back = OnlineBackend.fetchMyProfileOnline(context, alice)
        assertEquals("Sara" to "Karimi", back.firstName to back.lastName)
        assertEquals("عاشق کتاب", back.bio)

        var saved: UserSession? = null
        val checking = mutableStateOf(true)
        fullProfileUpdatedCheck(context, alice, bob.publicId, "", { saved = it }, checking)
        assertNull(saved)
        assertFalse(checking.value)
        fullProfileUpdatedCheck(context, alice, "sara_new_id", "", { saved = it }, checking)
        assertEquals("sara_new_id", saved?.publicId)
    }

    @Test
    fun theProfileColourIsRefusedToAFreeAccount() {
        val free = AppHarness.account("colour")
        var changed: UserSession? = null
        SaveProfileColorAction(Directory.isVipSession(free), context, free, "#FF0055", { changed = it }, "صورتی")()
        assertNull(changed)
        assertEquals("", Store.getCustomUserColorHex(context, free.publicId))
    }

    @Test
    fun theCallsHubStartsAndRecordsAGroupCallCopiesAnInviteLinkAndCyclesTheQuality() {
        val server = AppHarness.serverUrl
        val me = UserSession(publicId = "caller1", phone = "09120000000", firstName = "A", lastName = "B", isDeveloper = false)
        var started: Triple<String, String, Boolean>? = null
        host.show { CallsHubScreen(me, onBack = {}, onStartOnlineCall = { t, r, v -> started = Triple(t, r, v) }) }
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("تماس گروهی").performClick(); compose.mainClock.advanceTimeBy(500)
        compose.waitForIdle()
        val record = Store.getCallRecords(context).single()
        assertEquals("GROUP", record.callType)
        assertEquals(record.peerId, started?.second)
        assertEquals(true, started?.third)
        compose.onNodeWithText("لینک دعوت").performClick(); compose.mainClock.advanceTimeBy(500)
        val link = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link, link.startsWith("$server/SelnoMexV401_") && "caller1" in link)
        compose.onNodeWithText("تغییر").performClick(); compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("کیفیت تماس: متوسط (SD)").assertExists()
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theProfileTabGreetsOnTheBirthdaySharesTheIdAndPicksAnAvatar() {
        val me = AppHarness.account("profiletab").copy(birthDate = LocalDate.now().toString())
        AppHarness.launchSignedIn(compose, me).use { app ->
            compose.mainClock.autoAdvance = false
            compose.onAllNodesWithText("پروفایل").onFirst().performClick(); compose.mainClock.advanceTimeBy(1_000)
            compose.onNodeWithText("تولدت مبارک", substring = true).assertExists()
            // The profile's list: 0 birthday, 1 card with the photo buttons, … 5 the share section.
            val listId = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("تولدت مبارک", substring = true))).fetchSemanticsNode().id
            val list = compose.onNode(SemanticsMatcher("profile list") { it.id == listId })
            list.performScrollToIndex(5); compose.mainClock.advanceTimeBy(500); compose.onNodeWithText("اشتراک").performClick(); compose.mainClock.advanceTimeBy(500)
            app.onActivity { a ->
                val shared = shadowOf(a).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("@${me.publicId}"))
            }
            list.performScrollToIndex(1); compose.mainClock.advanceTimeBy(500); compose.onNodeWithText("تغییر عکس").performClick(); compose.mainClock.advanceTimeBy(500)
            app.onActivity { a -> assertEquals("image/*", shadowOf(a).nextStartedActivityForResult.intent.type) }
        }
    }

    @Test
    fun aCheckedAvatarReachesTheServerAndAForbiddenOneIsTurnedAway() = runBlocking {
        val me = AppHarness.account("avatar")
        val photo = File(context.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2040C0.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val checked = AvatarModerator.inspectAndEncodeAvatar(context, Uri.fromFile(photo))
        assertEquals(ModerationDecision.ALLOWED, checked.decision)
        var latest: UserSession? = null
        saveAvatar(context, me.copy(avatarBase64 = checked.base64), checked) { latest = it }
        otherPhone()
        val back = OnlineBackend.fetchMyProfileOnline(context, me).avatarUrl
        assertTrue(back.isNotBlank() && back == latest?.avatarUrl)
        // A picture named as forbidden is turned away before it is read.
        assertEquals(ModerationDecision.CONFIRMED_BAN, AvatarModerator.inspectAndEncodeAvatar(context, Uri.fromFile(File(context.cacheDir, "nude_1.jpg"))).decision)
    }

    @Test
    fun aLinkPreviewReadsTheSitesOpenGraphTitleAndDescription() {
        val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/post") { ex ->
                val page = """<html><head><meta property="og:title" content="خبر روز"><meta property="og:description" content="شرح کوتاه"></head></html>""".toByteArray()
                ex.sendResponseHeaders(200, page.size.toLong()); ex.responseBody.use { it.write(page) }
            }
            start()
        }
        try {
            // What a message bubble's OpenGraphLinkPreviewCard shows under a link.
            assertEquals("خبر روز" to "شرح کوتاه", fetchOpenGraphPreview("http://127.0.0.1:${site.address.port}/post"))
        } finally { site.stop(0) }
    }
}
