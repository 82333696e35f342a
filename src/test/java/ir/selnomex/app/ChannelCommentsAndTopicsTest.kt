package ir.selnomex.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Channel comments and topics, opened from a notification's room id. Both type into a dialog:
 * at the phone size Compose never idles once a dialog's field has focus under Robolectric, and
 * that focus outlived the test into the next one, so they run on the small default screen in a
 * JVM of their own.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelCommentsAndTopicsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context get() = AppHarness.context
    private var app: ActivityScenario<MainActivity>? = null

    @Before fun fresh() = AppHarness.freshStore()
    @After fun close() { app?.close() }

    private fun openByNotification(session: UserSession, room: OnlineRoom, shows: String) { app = AppHarness.openByNotification(rule, session, room, shows) }

    /** A comment under a channel post shows in the comments dialog and in the post's count. */
    @Test
    fun aCommentUnderAChannelPostShowsInTheDialogAndTheCount() {
        val owner = AppHarness.account("chan_owner")
        val channel = runBlocking { OnlineBackend.createRoom(context, owner, "News", "news_d24", "CHANNEL").getOrThrow() }
            .copy(linkedGroupId = "grp_disc_d24")
        runBlocking { OnlineBackend.sendOnlineMessage(context, channel, ChatMessage(chatId = channel.id, senderPublicId = owner.publicId, text = "first post", timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE"), owner).getOrThrow() }
        openByNotification(owner, channel, "ثبت نظر (کامنت)")
        rule.onNodeWithText("ثبت نظر (کامنت)").performClick()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("great news")
        rule.onNodeWithText("ارسال").performClick()
        rule.onNode(hasText("great news") and hasAnyAncestor(isDialog())).assertExists()
        rule.onNodeWithText("بستن").performClick()
        rule.onNodeWithText("1 نظر (کامنت)").assertExists()
    }

    /** A topic added with ＋ becomes the active one and a message sent then carries it. */
    @Test
    fun aTopicAddedInAGroupIsCarriedByTheNextMessage() {
        val alice = AppHarness.account("topic_alice")
        val group = runBlocking { OnlineBackend.createRoom(context, alice, "Trip", "trip_d24", "GROUP").getOrThrow() }.copy(topicsEnabled = true)
        openByNotification(alice, group, "＋")
        rule.onNodeWithText("＋").performClick()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("سفر")
        rule.onNodeWithText("افزودن").performClick()
        rule.onNodeWithText("# سفر").assertExists()
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("tickets booked")
        rule.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
        rule.waitUntil(10_000) { Store.getMessages(context, group.id).isNotEmpty() }
        val sent = runBlocking { OnlineBackend.fetchOnlineMessages(context, group.id, alice.publicId, alice) }.single()
        assertEquals("سفر", sent.topicName)
    }
}
