package ir.selnomex.app

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import java.io.FileInputStream
import androidx.compose.ui.test.hasContentDescription
import java.io.OutputStream
import org.robolectric.util.ReflectionHelpers
import androidx.compose.ui.test.onAllNodesWithContentDescription
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.MainScope
import org.robolectric.Robolectric
import android.media.MediaRecorder
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.media3.ui.PlayerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import java.io.File
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
        app = AppHarness.launchSignedIn(rule, me)
        rule.waitUntil(15_000) {
            rule.onAllNodesWithText(seed.last().text).fetchSemanticsNodes().isNotEmpty() || runCatching {
                rule.onAllNodesWithText("چت‌ها").onFirst().performClick()
                rule.onAllNodesWithText("پیام‌های ذخیره‌شده").onFirst().performClick()
            }.let { false }
        }
    }

    private fun openByNotification(session: UserSession, room: OnlineRoom, shows: String) { app = AppHarness.openByNotification(rule, session, room, shows) }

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
    fun olderMessagesLoadThirtyAtATime() {
        openSavedMessages(*Array(33) { note("p$it", "page note $it").copy(timestamp = 1_000L + it) })
        val list = rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("page note ", substring = true)))
        list.performScrollToIndex(0)
        rule.onNodeWithText("page note 3").assertExists()
        assertTrue(rule.onAllNodesWithText("page note 2").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("بارگذاری پیام‌های قدیمی‌تر (3 پیام دیگر)", substring = true).performClick()
        list.performScrollToIndex(0)
        rule.onNodeWithText("page note 0").assertExists()
        assertTrue(rule.onAllNodesWithText("بارگذاری پیام‌های قدیمی‌تر", substring = true).fetchSemanticsNodes().isEmpty())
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

    /** Tapping a video's preview swaps in the in-app player, loaded with that video. */
    @Test
    fun tappingAVideoPreviewSwapsInThePlayer() {
        val clip = File(context.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        openSavedMessages(note("vd1", "clip", type = "VIDEO").copy(mediaLocalPath = clip.path), note("n1", "after the clip"))
        rule.onNodeWithText("پخش داخلی ویدئو (ExoPlayer)").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("پخش داخلی ویدئو (ExoPlayer)").fetchSemanticsNodes().isEmpty())
        var uri: String? = null
        app!!.onActivity { a -> uri = playerViews(a.window.decorView).single().player!!.currentMediaItem!!.localConfiguration!!.uri.toString() }
        assertEquals(clip.path, uri)
    }

    /** A file bubble's save button copies the file into the device's Downloads. */
    @Test
    fun aFileIsSavedToTheDevicesDownloads() {
        DownloadsStore.saved.clear()
        val report = File(context.filesDir, "report.bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        Robolectric.setupContentProvider(DownloadsStore::class.java, MediaStore.AUTHORITY)
        val saved = mutableStateOf(emptySet<String>())
        // The bubble's scope runs on the main thread, as here.
        SaveMediaClick(note("f1", "report.bin", type = "FILE").copy(mediaLocalPath = report.path), context, MainScope(), mutableStateOf(emptySet()), saved)()
        repeat(50) { if (saved.value.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(setOf("f1"), saved.value)
        assertEquals("${Environment.DIRECTORY_DOWNLOADS}/Alo/report.bin", DownloadsStore.saved.keys.single())
        assertTrue(report.readBytes().contentEquals(DownloadsStore.saved.values.single().readBytes()))
    }

    /** The device's media store as far as an insert into Downloads and a write to it go. */
    class DownloadsStore : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val path = "${values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)}/${values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)}"
            saved[path] = File(context!!.cacheDir, "download_${saved.size}")
            return Uri.withAppendedPath(uri, "${saved.size - 1}")
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved.values.elementAt(uri.lastPathSegment!!.toInt()), ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        companion object { val saved = linkedMapOf<String, File>() }
    }

    private fun playerViews(v: View): List<PlayerView> =
        if (v is PlayerView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { playerViews(g.getChildAt(it)) } }.orEmpty()

    /** The chat menu's PDF export writes the room's messages, a line each, to a file. */
    @Test @Config(shadows = [PageCountingPdfDocumentShadow::class])
    fun theChatMenuExportsTheRoomToAPdf() {
        // 45 lines of 18 points overflow the A4 page once.
        openSavedMessages(*Array(45) { note("p$it", "line $it").copy(timestamp = 1_000L + it) })
        rule.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick()
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("یادداشت شخصی"))).performScrollToNode(hasText("خروجی PDF"))
        rule.onNodeWithText("خروجی PDF").performClick()
        val file = File(context.getExternalFilesDir(null), "AloPDF").listFiles()!!.single()
        assertEquals("PDF ذخیره شد: ${file.name} ✓", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("%PDF-1.4", "% 2"), file.readLines().take(2))
    }

    /** A PDF in the chat opens in the in-app viewer, a picture a page. */
    @Test @Config(shadows = [PageCountingPdfProcessorShadow::class])
    fun aPdfInTheChatOpensInTheInAppViewer() {
        val pdf = File(context.cacheDir, "report.pdf").apply { writeText("%PDF-1.4\n% 2\n%%EOF\n") }
        openSavedMessages(note("f1", "report.pdf", type = "FILE").copy(mediaLocalPath = pdf.path))
        rule.onAllNodesWithText("report.pdf").onFirst().performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription("صفحه 1")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasContentDescription("صفحه 1"))).performScrollToNode(hasContentDescription("صفحه 2"))
    }

    /** Holding the mic records; letting go after a moment sends the voice note, a swipe left drops it. */
    @Test @Config(shadows = [ClipWritingMediaRecorderShadow::class])
    fun holdingTheMicRecordsAndReleaseSendsAVoiceNote() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openSavedMessages(note("n1", "say it"))
        val attach = rule.onNodeWithContentDescription("پیوست").fetchSemanticsNode().boundsInRoot
        val field = rule.onAllNodes(hasSetTextAction()).onFirst().fetchSemanticsNode().boundsInRoot
        // The mic sits just past the 📎 button, on the side away from the text field.
        val mic = Offset(attach.center.x + Math.signum(attach.center.x - field.center.x) * (attach.width / 2 + 21 * context.resources.displayMetrics.density), attach.center.y)
        fun hold(gesture: TouchInjectionScope.() -> Unit) {
            rule.onRoot().performTouchInput { down(mic) }
            rule.mainClock.advanceTimeBy(500)
            Thread.sleep(400) // the hold is timed by the wall clock
            rule.onRoot().performTouchInput(gesture)
            rule.waitForIdle()
        }
        fun voices() = Store.getMessages(context, Store.SAVED_MESSAGES_ROOM_ID).filter { it.messageType == "VOICE" }
        hold { up() }
        rule.waitUntil(5_000) { voices().isNotEmpty() }
        hold { moveBy(Offset(-300f, 0f)); up() }
        assertEquals("ضبط ویس لغو شد", ShadowToast.getTextOfLatestToast())
        assertEquals(1, voices().size)
    }
}

/**
 * Robolectric has no PDF library (its PdfDocument natives do nothing, so a page can't start); this
 * document draws each page on a plain raster canvas and writes a PDF header, its page count and
 * the end marker.
 */
@Implements(PdfDocument::class)
class PageCountingPdfDocumentShadow {
    private var pages = 0
    @Implementation fun nativeCreateDocument(): Long = 1L
    @Implementation fun nativeFinishPage(document: Long) { pages++ }
    @Implementation fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) = out.write("%PDF-1.4\n% $pages\n%%EOF\n".toByteArray())
    @Implementation fun nativeClose(document: Long) {}
    companion object {
        @JvmStatic @Implementation
        fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long =
            ReflectionHelpers.callStaticMethod(Canvas::class.java, "nInitRaster", ReflectionHelpers.ClassParameter.from(Long::class.javaPrimitiveType, 0L))
    }
}

/** The host has no PDF reader either: this one reads the page count that the document above writes. */
@Implements(className = "android.graphics.pdf.PdfProcessor")
class PageCountingPdfProcessorShadow {
    private var pages = 0
    @Implementation fun __constructor__() {}
    @Implementation fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        pages = FileInputStream(input.fileDescriptor).bufferedReader().readLines()[1].removePrefix("% ").toInt()
    }
    @Implementation fun getNumPages() = pages
    @Implementation fun getPageWidth(page: Int) = 595
    @Implementation fun getPageHeight(page: Int) = 842
    @Implementation fun retainPage(page: Int) {}
    @Implementation fun releasePage(page: Int) {}
    @Implementation fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {}
    @Implementation fun ensurePdfDestroyed() {}
}

/** Robolectric's recorder writes nothing; this one leaves a short clip where it was told to record. */
@Implements(MediaRecorder::class)
class ClipWritingMediaRecorderShadow : ShadowMediaRecorder() {
    @Implementation override fun start() {
        super.start()
        File(outputPath).writeBytes(ByteArray(2_048) { it.toByte() })
    }
}
