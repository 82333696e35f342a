package ir.selnomex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import org.junit.After
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Rich messages from the chat room (issue 12): each job is reached from the composer's 📎 or
 * smiley button of [TelegramChatScreen], and its message lands in the room.
 */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {
    @get:Rule val rule = createEmptyComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    /** From the start: signed in, Saved Messages tapped in the chat list. */
    @Before
    fun openRoom() {
        AppHarness.freshStore()
        app = AppHarness.launchSignedIn(AppHarness.account("media${System.nanoTime() % 100000}"))
        rule.waitForIdle()
        // The list may still be settling after sign-in: go to the chats tab and tap Saved Messages
        // until the room shows.
        rule.waitUntil(15_000) {
            rule.onAllNodes(hasContentDescription("پیوست")).fetchSemanticsNodes().isNotEmpty() || runCatching {
                rule.onAllNodesWithText("چت‌ها").onFirst().performClick()
                rule.onAllNodesWithText("پیام‌های ذخیره‌شده").onFirst().performClick()
            }.let { false }
        }
    }

    @After fun close() = app.close()

    private fun openAttachRow(title: String) {
        rule.onNodeWithContentDescription("پیوست").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("ارسال سند یا فایل از حافظه").fetchSemanticsNodes().isNotEmpty() }
        // The sheet's row list composes only what fits; scroll it to rows further down.
        if (rule.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty()) {
            val list = rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("ارسال سند یا فایل از حافظه"))).fetchSemanticsNode().id
            rule.onNode(SemanticsMatcher("attach rows") { it.id == list }).performScrollToNode(hasText(title))
        }
        rule.onNodeWithText(title).performClick()
        rule.waitForIdle()
    }

    private fun sent(): List<ChatMessage> = Store.getMessages(AppHarness.context, Store.SAVED_MESSAGES_ROOM_ID)

    /** The room's stored messages once one matches [what] (the send stores them off the main thread). */
    private fun awaitSent(what: (ChatMessage) -> Boolean): List<ChatMessage> {
        rule.waitUntil(10_000) { sent().any(what) }
        return sent()
    }

    @Test
    fun pollFromTheAttachSheetIsSentAndAVoteCounts() {
        openAttachRow("ساخت نظرسنجی یا آزمون")
        val fields = rule.onAllNodes(hasSetTextAction())
        // Composer first, then the dialog's question and options.
        fields[1].performTextInput("ناهار؟")
        fields[2].performTextInput("پیتزا")
        fields[3].performTextInput("کباب")
        rule.onNodeWithText("ارسال").performClick()
        rule.waitForIdle()
        val poll = awaitSent { it.messageType == "POLL" }.single { it.messageType == "POLL" }
        assertEquals(listOf("پیتزا", "کباب"), poll.pollOptions)
        rule.onNodeWithText("کباب").performClick()
        rule.waitForIdle()
        assertEquals(mapOf(1 to 1), sent().single { it.id == poll.id }.pollVotes)
        rule.onNodeWithText("100%").assertExists()
    }

    @Test
    fun schedulePollAndQuickFormAreSent() {
        openAttachRow("قرار ملاقات گروهی (رأی‌گیری زمان)")
        var fields = rule.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("جلسه")
        fields[2].performTextInput("شنبه ۱۰")
        fields[3].performTextInput("یکشنبه ۱۱")
        rule.onNodeWithText("ارسال").performClick()
        openAttachRow("فرم‌ساز سریع داخل چت")
        fields = rule.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("ثبت‌نام")
        rule.onNodeWithText("ارسال").performClick()
        val msgs = awaitSent { it.text.startsWith("📋 فرم سریع") }
        assertEquals(listOf("شنبه ۱۰", "یکشنبه ۱۱"), msgs.single { it.text.startsWith("📅 قرار ملاقات: جلسه") }.pollOptions)
        assertTrue(msgs.any { it.text.startsWith("📋 فرم سریع: ثبت‌نام") })
    }

    @Test
    fun diceAndWhiteboardNoteAreSent() {
        openAttachRow("تاس شانس")
        openAttachRow("تخته‌سفید مشترک زنده")
        rule.onNodeWithText("ارسال در گفتگو").performClick()
        awaitSent { it.text.startsWith("🎲") }
        val texts = awaitSent { it.text.startsWith("🎨") }.map { it.text }
        assertTrue(texts.any { Regex("🎲 تاس اختصاصی: عدد [1-6] آمد!").matches(it) })
        assertTrue(texts.any { it.startsWith("🎨") && "(0 " in it })
    }

    @Test
    fun emojiPanelInsertsEmojiAndSendsAStickerById() {
        rule.onNodeWithContentDescription("ایموجی و استیکر").performClick()
        rule.onAllNodes(hasText("😀"))[1].performClick()
        rule.onNodeWithText("استیکر").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("الو").performClick()
        val sticker = awaitSent { it.messageType == "STICKER" }.single { it.messageType == "STICKER" }
        assertEquals("STK:bm_heart", sticker.text)
        // The emoji went into the composer, not out as a message.
        rule.onAllNodes(hasSetTextAction())[0].assert(hasText("😀"))
    }
    /** D24: a business quick reply at the foot of the attach sheet goes out as it reads. */
    @Test
    fun aQuickReplyFromTheAttachSheetIsSent() {
        val reply = Store.loadBusinessConfig(AppHarness.context).quickReplies.last()
        openAttachRow("• $reply")
        awaitSent { it.text == reply }
    }
}
