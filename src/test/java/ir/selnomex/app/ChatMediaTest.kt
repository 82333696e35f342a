package ir.selnomex.app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.robolectric.Robolectric
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Shadows.shadowOf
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
 * Rich messages from the chat room: each job is reached from the composer's 📎 or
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
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        app = AppHarness.launchSignedIn(rule, AppHarness.account("media${System.nanoTime() % 100000}"))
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
    /** A business quick reply at the foot of the attach sheet goes out as it reads. */
    @Test
    fun aQuickReplyFromTheAttachSheetIsSent() {
        val reply = Store.loadBusinessConfig(AppHarness.context).quickReplies.last()
        openAttachRow("• $reply")
        awaitSent { it.text == reply }
    }

    /** Taps one of the attach sheet's chips, scrolling the chip row to it first. */
    private fun tapAttachChip(label: String) {
        rule.onNodeWithContentDescription("پیوست").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("گالری").fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("گالری"))).performScrollToNode(hasText(label))
        rule.onNodeWithText(label).performClick()
        rule.waitForIdle()
    }

    /** A QR code shot with the camera goes out as its text. */
    @Test
    fun aScannedQrCodeIsSentAsItsText() {
        shadowOf(AppHarness.context as Application).grantPermissions(Manifest.permission.CAMERA)
        tapAttachChip("اسکن QR")
        val matrix = QRCodeWriter().encode("https://selnomex.example/join/42", BarcodeFormat.QR_CODE, 240, 240)
        val shot = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) shot.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        app.onActivity { a ->
            val camera = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", shot))
        }
        awaitSent { it.text == "https://selnomex.example/join/42" }
    }

    /** With round video notes on, a press on the mic sends one. */
    @Test
    fun theMicSendsARoundVideoNoteOnceTheyAreOn() {
        tapAttachChip("پیام ویدئویی دایره‌ای")
        val attach = rule.onNodeWithContentDescription("پیوست").fetchSemanticsNode().boundsInRoot
        val field = rule.onAllNodes(hasSetTextAction()).onFirst().fetchSemanticsNode().boundsInRoot
        // The mic sits just past the 📎 button, on the side away from the text field.
        val mic = Offset(attach.center.x + Math.signum(attach.center.x - field.center.x) * (attach.width / 2 + 21 * AppHarness.context.resources.displayMetrics.density), attach.center.y)
        rule.onRoot().performTouchInput { down(mic); up() }
        awaitSent { it.messageType == "VIDEO_NOTE" }
    }

    /** Hands [uri] back as the picker's (or camera's) result, as the system picker would. */
    private fun answerPicker(result: Intent) = app.onActivity { a ->
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /** A file of [bytes] under [name], offered by the test's document provider. */
    private fun pickable(name: String, bytes: ByteArray): Uri {
        File(AppHarness.context.cacheDir, name).writeBytes(bytes)
        return Uri.parse("content://${PickedFiles.AUTHORITY}/$name")
    }

    private fun png(): ByteArray = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** A photo picked in the gallery is uploaded to the server, and the message carries its address. */
    @Test
    fun aGalleryPhotoIsUploadedAndSentWithItsAddress() {
        tapAttachChip("گالری")
        answerPicker(Intent().setData(pickable("beach.png", png())))
        val photo = awaitSent { it.messageType == "IMAGE" }.single { it.messageType == "IMAGE" }
        assertArrayEquals(File(photo.mediaLocalPath).readBytes(), URL(photo.mediaUrl).readBytes())
    }

    /** Any file from the device goes out as a file card, its bytes uploaded. */
    @Test
    fun aFileFromTheDeviceIsUploadedAndSentAsAFileCard() {
        openAttachRow("ارسال سند یا فایل از حافظه")
        answerPicker(Intent().setData(pickable("notes.txt", "درس ریاضی".toByteArray())))
        val file = awaitSent { it.messageType == "FILE" }.single { it.messageType == "FILE" }
        assertEquals("📎 notes.txt", file.text)
        assertEquals("درس ریاضی", URL(file.mediaUrl).readText())
    }

    /** A view-once photo opens full screen and is used up by that first look. */
    @Test
    fun aViewOncePhotoIsUsedUpWhenOpened() {
        openAttachRow("عکس یک‌بارمصرف (View Once)")
        answerPicker(Intent().setData(pickable("secret.png", png())))
        val photo = awaitSent { it.messageType == "VIEW_ONCE_IMAGE" }.single { it.messageType == "VIEW_ONCE_IMAGE" }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("👁️ عکس یک‌بارمصرف — لمس برای مشاهده").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("👁️ عکس یک‌بارمصرف — لمس برای مشاهده").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(FeatureStore.isViewOnceConsumed(AppHarness.context, photo.id))
    }

    /** The sheet's camera tile sends the shot it gets back. */
    @Test
    fun theCameraTileSendsTheShot() {
        shadowOf(AppHarness.context as Application).grantPermissions(Manifest.permission.CAMERA)
        rule.onNodeWithContentDescription("پیوست").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription("دوربین")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("دوربین").performClick()
        answerPicker(Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)))
        awaitSent { it.messageType == "IMAGE" }
    }

    /** A track from the chats' music list is sent as a music message with its upload. */
    @Test
    fun aTrackPickedFromTheMusicListIsSent() {
        val song = pickable("song.mp3", ByteArray(4_000) { it.toByte() })
        AloMusicLibraryStore.recordOpenedChatTrack(AppHarness.context, AloMusicTrack(id = "t1", title = "باران", artist = "گروه", source = song.toString(), durationMs = 90_000, fromChat = true))
        tapAttachChip("موسیقی")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("موزیک‌های چت (1)").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("موزیک‌های چت (1)").performClick()
        rule.onNodeWithText("باران").performClick()
        rule.onNodeWithText("تایید و ارسال (1)").performClick()
        val track = awaitSent { it.messageType == "MUSIC" }.single { it.messageType == "MUSIC" }
        assertEquals("🎵 باران — گروه", track.text)
        assertEquals(4_000, URL(track.mediaUrl).readBytes().size)
    }

    /** A live location goes out with its place, duration and map link. */
    @Test
    fun aLiveLocationIsSentWithItsDurationAndMapLink() {
        tapAttachChip("موقعیت مکانی")
        rule.onNodeWithText("موقعیت زنده").performClick()
        rule.onNodeWithText("۱ ساعت").performClick()
        rule.onNodeWithText("ارسال موقعیت").performClick()
        awaitSent { it.text == "📡 موقعیت زنده (۱ ساعت): تهران\nhttps://maps.google.com/?q=35.6892,51.389" }
    }

    /** The split bill from the chat menu sends each person's share. */
    @Test
    fun aSplitBillSendsEachPersonsShare() {
        rule.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick()
        rule.waitForIdle()
        // The menu lists about six rows at a time; the split bill comes fifth or sixth. (The scrim
        // around the menu takes the list's scroll into its own merged node.)
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("یادداشت شخصی")), useUnmergedTree = true).performScrollToIndex(4)
        rule.onNodeWithText("دنگ‌حساب‌کن").performSemanticsAction(SemanticsActions.OnClick)
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("شام")
        fields[2].performTextInput("900000")
        fields[3].performTextInput("3")
        rule.onNodeWithText("ارسال در گفتگو").performClick()
        assertTrue(awaitSent { it.text.startsWith("💸") }.single { it.text.startsWith("💸") }.text.contains("سهم هر نفر: **300000 تومان**"))
    }
}

/** The device's document picker stands here: files of the test's cache folder, by name. */
class PickedFiles : ContentProvider() {
    companion object { const val AUTHORITY = "ir.selnomex.app.test.picked" }
    override fun onCreate() = true
    override fun getType(uri: Uri) = mapOf("png" to "image/png", "txt" to "text/plain", "mp3" to "audio/mpeg")[uri.lastPathSegment!!.substringAfterLast('.')]
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

