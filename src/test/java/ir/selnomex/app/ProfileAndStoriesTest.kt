package ir.selnomex.app

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import java.io.File

/** Stories, public posts, the profile editor and colour gate, and the calls hub (issue 15). */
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
    fun theCallsHubStartsAndRecordsAGroupCallAndCopiesAnInviteLink() {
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
        assertTrue(link, link.startsWith("https://meet.ffmuc.net/SelnoMexV401_") && "caller1" in link)
    }
}
