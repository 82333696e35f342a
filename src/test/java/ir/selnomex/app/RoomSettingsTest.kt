package ir.selnomex.app

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Room settings and moderation and groups, channels, secret chats and the @id. */
@RunWith(RobolectricTestRunner::class)
class RoomSettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = AppHarness.context

    @Before fun fresh() = AppHarness.freshStore()

    private fun dm(id: String = "dm_x") = OnlineRoom(id, "Peer", "DM", "@peer")

    /** Opens [title] from the chats list of a signed-in start. */
    private fun openChat(title: String) {
        compose.waitForIdle()
        compose.onAllNodesWithText(title).onFirst().performClick()
        compose.waitForIdle()
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun tappingTheChatHeaderOpensRoomInfoAndTheMenuOpensTheAdminAnalytics() {
        val owner = AppHarness.account("roomowner")
        val group = runBlocking { OnlineBackend.createRoom(context, owner, "Team Room", "team_room", "GROUP").getOrThrow() }
        Store.saveOnlineRoom(context, group)
        AppHarness.launchSignedIn(compose, owner).use {
            openChat("Team Room")
            compose.onAllNodesWithText("Team Room").onLast().performClick()
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("دسترسی‌های ادمین").fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodesWithContentDescription("گزینه‌ها").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("حذف گفتگو برای هر دو طرف").onFirst().performClick()
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("انصراف").fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodesWithText("انصراف").onFirst().performClick()
            compose.waitForIdle()
            androidx.test.espresso.Espresso.pressBack()
            compose.waitForIdle()
            compose.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("آمار ادمین").onFirst().performClick()
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("آمار زنده").fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodesWithText("بستن").onFirst().performClick()
            compose.waitForIdle()
        }
    }

    @Test
    fun muteFlipsTheStoredRoomAndTheOpenRoom() {
        val room = dm()
        Store.saveOnlineRoom(context, room)
        val current = mutableStateOf(room)
        ToggleRoomMuteAction(context, room, current)()
        assertTrue(current.value.isMuted)
        assertTrue(Store.getOnlineRooms(context).single { it.id == room.id }.isMuted)
    }

    @Test
    fun autoDeleteTimerReachesTheServerForTheOtherMember() = runBlocking {
        val alice = AppHarness.account("adalice")
        val bob = AppHarness.account("adbob")
        val room = OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow()
        updateRoomAutoDelete(context, alice, room, 300)
        val bobsRoom = OnlineBackend.fetchMyOnlineRooms(context, bob).getOrThrow().second.single { it.id == room.id }
        assertEquals(300, bobsRoom.autoDeleteSec)
    }

    @Test
    fun clearHistoryAndDeleteForBothReachTheOtherAccount() = runBlocking {
        val alice = AppHarness.account("clalice")
        val bob = AppHarness.account("clbob")
        val room = OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow()
        val msg = ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "hello", timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE")
        OnlineBackend.sendOnlineMessage(context, room, msg, alice).getOrThrow()
        assertEquals(1, OnlineBackend.fetchOnlineMessages(context, room.id, bob.publicId, bob).size)
        OnlineBackend.clearChatHistoryForBothOnline(context, room.id, alice).getOrThrow()
        assertTrue(OnlineBackend.fetchOnlineMessages(context, room.id, bob.publicId, bob).isEmpty())
        OnlineBackend.deleteRoomForBothOnline(context, room.id, alice).getOrThrow()
        assertTrue(OnlineBackend.fetchMyOnlineRooms(context, bob).getOrThrow().second.none { it.id == room.id })
    }

    @Test
    fun aSavedPassphraseEncryptsAndTheSamePassphraseDecrypts() {
        val room = dm("dm_pass")
        val input = mutableStateOf("")
        SaveRoomPassphrase(context, input, mutableStateOf(room))("  shared words ")
        val cipher = OnlineBackend.encryptOnlineE2ee(context, room.id, "secret text").getOrThrow()
        assertNotEquals("secret text", cipher)
        // The other side derives the key from the same passphrase; another passphrase fails.
        assertEquals("secret text", Crypto.decryptSmsSafeWithKey(cipher, Crypto.deriveSecretChatKey(room.id, "shared words")))
        assertNull(runCatching { Crypto.decryptSmsSafeWithKey(cipher, Crypto.deriveSecretChatKey(room.id, "other words")) }.getOrNull())
    }

    @Test
    fun ghostModeScreenshotBlockAndPrivateNoteArePerChat() {
        val room = dm("dm_flags")
        val on = mutableStateOf(false)
        StealthModeToggleAction(context, room, on, mutableStateOf(null))()
        assertTrue(AloChatExtrasStore.isStealthMode(context, room.id))
        val shield = mutableStateOf(false)
        AntiScreenshotToggleAction(context, room, shield)()
        assertTrue(FeatureStore.isRoomAntiScreenshot(context, room.id))
        assertFalse(FeatureStore.isRoomAntiScreenshot(context, "dm_other"))
        var closed = false
        ChatPrivateNoteSave(context, room.id, { closed = true }, mutableStateOf("  call him back  "))()
        assertEquals("call him back", AloChatExtrasStore.getChatPrivateNote(context, room.id))
        assertTrue(closed)
    }

    @Test
    fun reportingShowsThePickedReason() {
        val reason = mutableStateOf("a")
        ReportAccountReasonPickSecond("کلاهبرداری", reason)()
        ReportAccountSubmit(context, "@peer", {}, reason)()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("کلاهبرداری"))
    }

    @Test
    fun adminTogglesPersistAndTurningKickApprovalOffRevokesKicking() {
        val room = OnlineRoom("grp_adm", "G", "GROUP", "@g")
        val cfg = mutableStateOf(AloChatExtrasStore.loadRoomAdminConfig(context, room.id))
        RoomAdminToggle2(cfg, context, room)(true)
        RoomAdminToggle4(cfg, context, room)(true)
        assertTrue(AloChatExtrasStore.loadRoomAdminConfig(context, room.id).let { it.canKickMember && it.needAdminApprovalForKick && it.canInviteLink })
        RoomAdminToggle2(cfg, context, room)(false)
        assertFalse(AloChatExtrasStore.loadRoomAdminConfig(context, room.id).canKickMember)
    }

    @Test
    fun theInviteLinkCarriesTheHandleAndTheApprovalFlag() {
        CopyInviteLink(OnlineRoom("grp_inv", "G", "GROUP", "@my_group"), context, mutableStateOf(true))()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals("https://invite.example/join/my_group?approve=true", clip)
    }

    @Test
    fun aCallFromRoomInfoClosesItAndAsksFirstWhenConfirmationIsOn() {
        val room = dm("dm_call")
        val info = mutableStateOf(true)
        val pending = mutableStateOf<Boolean?>(null)
        var started: Boolean? = null
        HideRoomInfoAndStartCallFlagged(
            info, mutableStateOf(FeaturesConfig(callConfirmEnabled = true)), pending, AppHarness.account("caller"), context, { _, _, v -> started = v },
            mutableStateOf(room), room, MainScope(), mutableStateOf(emptyList()), mutableStateOf(""), mutableIntStateOf(0), mutableStateOf(emptySet()),
            mutableStateOf(emptyList()), LazyListState(), mutableStateOf(false), null, mutableStateOf(null),
        )()
        assertFalse(info.value)
        assertEquals(true, pending.value)
        assertNull(started)
    }

    @Test
    fun aFreeAccountCannotCreateASixthGroup() {
        val session = AppHarness.account("groupmaker")
        val created = mutableStateOf<OnlineRoom?>(null)
        CreateGroupClick(
            session, 5, context, MainScope(), mutableStateOf("Sixth"), mutableStateOf(false), { created.value = it },
            mutableStateOf("sixth_grp"), mutableStateOf(""), mutableIntStateOf(0), mutableStateOf(false), mutableStateOf(""), mutableStateOf(emptySet()),
        )()
        assertNull(created.value)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5 گروه"))
    }

    @Test
    fun aPublicGroupIsJoinedByHandleAndASecretChatStaysLocal() = runBlocking {
        val owner = AppHarness.account("pubowner")
        val guest = AppHarness.account("pubguest")
        val group = OnlineBackend.createRoom(context, owner, "Open", "open_room", "GROUP").getOrThrow()
        assertEquals(group.id, OnlineBackend.searchGlobalId(context, "@open_room", guest).getOrThrow().id)
        assertTrue(OnlineBackend.fetchMyOnlineRooms(context, guest).getOrThrow().second.any { it.id == group.id })
        val secret = OnlineBackend.createRoom(context, owner, "Whisper", "", "DM", isSecret = true).getOrThrow()
        assertTrue(secret.id.startsWith("secret_") && secret.isSecret)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun cleanModeHidesShortMessagesAndTheTopicViewKeepsThePickedTopic() {
        val me = AppHarness.account("cleaner")
        Store.saveOnlineRoom(context, OnlineRoom("school_clean", "Class Room", "GROUP", "", topicsEnabled = true))
        listOf("ok" to "درس", "جلسه فردا ساعت ده است" to "درس", "تمرین صفحه دوازده" to "تکلیف").forEachIndexed { i, (text, topic) ->
            Store.appendMessage(context, ChatMessage(chatId = "school_clean", senderPublicId = "peer", text = text, timestamp = 1_000L + i, isMine = false, channel = "ONLINE", topicName = topic))
        }
        AppHarness.launchSignedIn(compose, me).use {
            // The clock is stepped by hand: a busy machine can leave the room's start-up work running
            // past the idle check.
            compose.mainClock.autoAdvance = false
            repeat(100) { if (!shows("Class Room")) { Thread.sleep(100); compose.mainClock.advanceTimeBy(250) } }
            compose.onAllNodesWithText("Class Room").onFirst().performClick()
            repeat(100) { if (!shows("ok")) { Thread.sleep(100); compose.mainClock.advanceTimeBy(250) } }
            assertTrue(shows("ok"))
            compose.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick(); compose.mainClock.advanceTimeBy(1000)
            compose.onAllNodesWithText("حالت تمیز").onFirst().performClick(); compose.mainClock.advanceTimeBy(1000)
            assertFalse(shows("ok"))
            assertTrue(shows("جلسه فردا ساعت ده است"))
            compose.onAllNodesWithText("# تکلیف").onFirst().performClick(); compose.mainClock.advanceTimeBy(1000)
            compose.onAllNodesWithContentDescription("منوی گفتگو").onFirst().performClick(); compose.mainClock.advanceTimeBy(1000)
            val menu = compose.onAllNodes(hasScrollToNodeAction() and hasAnyDescendant(hasText("حالت روح"))).fetchSemanticsNodes().minBy { it.size.height }.id
            compose.mainClock.autoAdvance = true
            compose.onNode(SemanticsMatcher("chat menu") { it.id == menu }).performScrollToNode(hasText("فقط موضوع انتخاب‌شده"))
            compose.mainClock.autoAdvance = false
            compose.onAllNodesWithText("فقط موضوع انتخاب‌شده").onFirst().performClick(); compose.mainClock.advanceTimeBy(1000)
            assertFalse(shows("جلسه فردا ساعت ده است"))
            assertTrue(shows("تمرین صفحه دوازده"))
        }
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aChannelMadeFromNewMessageGetsItsDiscussionGroupAndIsFoundByItsHandle() {
        val owner = AppHarness.account("chowner")
        AppHarness.launchSignedIn(compose, owner).use {
            compose.waitForIdle()
            // The new-message pencil is the header icon farthest from search.
            val search = compose.onNodeWithContentDescription("جستجو در چت‌ها...").fetchSemanticsNode().boundsInRoot
            val pencil = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.center.y == search.center.y }
                .maxBy { kotlin.math.abs(it.boundsInRoot.center.x - search.center.x) }
            compose.onNode(SemanticsMatcher("pencil") { it.id == pencil.id }).performClick(); compose.waitForIdle()
            compose.onAllNodesWithText("کانال جدید").onFirst().performClick(); compose.waitForIdle()
            compose.onNodeWithText("نام کانال").performTextInput("اخبار کلاس")
            compose.onNodeWithText("آیدی کانال").performTextInput("class_news")
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("ساخت کانال جدید ✓"))
            compose.onNodeWithText("ساخت کانال جدید ✓").performClick()
            compose.waitUntil(10_000) { Store.getOnlineRooms(context).any { it.type == "CHANNEL" } }
        }
        val channel = Store.getOnlineRooms(context).single { it.type == "CHANNEL" }
        assertEquals("گروه گفتگوی اخبار کلاس", channel.linkedGroupTitle)
        assertTrue(Store.getOnlineRooms(context).any { it.id == channel.linkedGroupId && it.type == "GROUP" })
        val reader = AppHarness.account("chreader")
        assertEquals(channel.id, runBlocking { OnlineBackend.searchGlobalId(context, "@class_news", reader).getOrThrow().id })
    }

    /** The phone's contacts, as the contacts provider gives them. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("display_name", "data1")).apply { addRow(arrayOf("Sara", "09121112233")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aSchoolFriendsGroupWithAPickedContactOpensAsALocalRoom() {
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        Store.saveSchoolProfile(context, SchoolProfileData("تهران", "تهران", "پایه هفتم"))
        AppHarness.launchSignedIn(compose, AppHarness.account("schoolkid")).use {
            compose.onAllNodesWithText("خدمات").onFirst().performClick(); compose.waitForIdle()
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("آموزشی"))
            compose.onNodeWithText("آموزشی").performClick(); compose.waitForIdle()
            compose.onAllNodesWithText("گروه‌های دوستانه").onFirst().performClick(); compose.waitForIdle()
            compose.onNodeWithText("Sara").performClick()
            compose.onNodeWithText("ایجاد گروه (1 نفر همراه شما)").performClick(); compose.waitForIdle()
            val room = Store.getOnlineRooms(context).single { it.id.startsWith("school_") }
            assertEquals("گروه دوستانه پایه هفتم" to 2, room.title to room.memberCount)
            assertTrue(shows("پیام"))
        }
    }
}
