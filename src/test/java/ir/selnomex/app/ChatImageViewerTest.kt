package ir.selnomex.app

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ChatImageViewerTest {
    @get:Rule val rule = createEmptyComposeRule()

    /** Tapping a photo in the chat opens it full screen; a tap closes it again. */
    @Test
    fun photoOpensFullScreenAndTapCloses() {
        AppHarness.freshStore()
        val session = AppHarness.account("viewer${System.nanoTime() % 100000}")
        val ctx = AppHarness.context
        val file = File(ctx.filesDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        Store.appendMessage(ctx, ChatMessage(chatId = Store.SAVED_MESSAGES_ROOM_ID, senderPublicId = session.publicId, text = "",
            timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE", messageType = "IMAGE", mediaLocalPath = file.path))
        AppHarness.launchSignedIn(rule, session).use {
            rule.waitUntil(15_000) {
                rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("تصویر")).fetchSemanticsNodes().isNotEmpty() || runCatching {
                    rule.onAllNodesWithText("پیام‌های ذخیره‌شده").onFirst().performClick()
                }.let { false }
            }
            rule.onNodeWithContentDescription("تصویر").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.isDialog()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(androidx.compose.ui.test.isDialog()).performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.isDialog()).fetchSemanticsNodes().isEmpty() }
        }
    }
}
