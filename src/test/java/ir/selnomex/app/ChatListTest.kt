package ir.selnomex.app

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Chats tab: the list from the server, its rules (pinned first, archived apart, folders), peek, delete, search, new chat. */
@RunWith(RobolectricTestRunner::class)
class ChatListTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = AppHarness.context

    @Before fun fresh() = AppHarness.freshStore()

    private fun sendText(from: UserSession, room: OnlineRoom, text: String) = runBlocking {
        OnlineBackend.sendOnlineMessage(context, room, ChatMessage(chatId = room.id, senderPublicId = from.publicId, text = text,
            timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE"), from).getOrThrow()
    }

    /** Runs a handler and waits for the coroutines it launches, as the screen's scope would run them. */
    private fun settle(block: CoroutineScope.() -> Unit) = runBlocking { block() }

    private fun room(id: String, ts: Long, type: String = "DM") = OnlineRoom(id = id, title = "t_$id", type = type, handle = "", lastTimestamp = ts)

    /** A phone-sized screen, so the first chat row is clear of the bottom bar. */
    @Test @Config(qualifiers = "w411dp-h891dp")
    fun theTabShowsAChatFromTheServerWithItsUnreadCountAndOpensIt() {
        val alice = AppHarness.account("list_alice")
        val bob = AppHarness.account("list_bob")
        val dm = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        sendText(alice, dm, "hi bob")
        val title = "${alice.firstName} ${alice.lastName}"
        AppHarness.launchSignedIn(compose, bob).use {
            // The list shows the device's copy of the room first, then the server's with its unread count.
            compose.waitUntil(15_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(title).onFirst().performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("پیام").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(0, Store.getOnlineRooms(context).single { it.id == dm.id }.unreadCount)
        }
    }

    @Test
    fun searchingAnIdWithAnUnderscoreOpensThatAccountAndNotALookalike() = runBlocking {
        val lookalike = AppHarness.account("under_a")
        OnlineBackend.updateProfile(context, lookalike.copy(publicId = "saraax")).getOrThrow()
        val sara = AppHarness.account("under_b")
        OnlineBackend.updateProfile(context, sara.copy(publicId = "sara_x")).getOrThrow()
        val me = AppHarness.account("under_c")
        assertEquals("@sara_x", OnlineBackend.searchGlobalId(context, "sara_x", me).getOrThrow().handle)
    }

    @Test
    fun swipePinPutsAChatFirstArchiveHidesItAndPeekMutes() {
        listOf(room("a", 300), room("b", 200), room("c", 100)).forEach { Store.saveOnlineRoom(context, it) }
        val rooms = mutableStateOf(Store.getOnlineRooms(context))
        PinRoomAction(context, rooms.value.single { it.id == "c" }, rooms)()
        ArchiveRoomAction(context, rooms.value.single { it.id == "a" }, rooms)()
        assertEquals(listOf("c", "b"), homeChatList(rooms.value, "همه").filter { it.id in "abc" }.map { it.id })
        assertEquals(listOf("a"), homeChatList(rooms.value, "بایگانی").map { it.id })
        Store.updateRoom(context, "b", ToggleMutedRoom)
        assertTrue(Store.getOnlineRooms(context).single { it.id == "b" }.isMuted)
    }

    @Test
    fun aChatFiledIntoAFolderShowsOnlyUnderThatFolder() {
        Store.saveOnlineRoom(context, room("g", 100, "GROUP"))
        Store.saveOnlineRoom(context, room("d", 200))
        Store.saveCustomFolders(context, Store.getCustomFolders(context) + "کار")
        val rooms = mutableStateOf(Store.getOnlineRooms(context))
        val assigning = mutableStateOf<OnlineRoom?>(rooms.value.single { it.id == "g" })
        AssignRoomToFolderAction(context, assigning.value!!, "کار", rooms, assigning)()
        assertEquals(null, assigning.value)
        assertEquals(listOf("g"), homeChatList(rooms.value, "کار").map { it.id })
        assertEquals(listOf("d"), homeChatList(rooms.value, "خصوصی").map { it.id })
    }

    @Test
    fun deletingAChatForBothRemovesItFromThePeersList() {
        val alice = AppHarness.account("del_alice")
        val bob = AppHarness.account("del_bob")
        val dm = runBlocking { OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow() }
        sendText(alice, dm, "to be deleted")
        Store.saveOnlineRoom(context, dm)
        val dialog = mutableStateOf(true)
        var back = 0
        settle { DeleteChatForAllClick(this, dialog, context, dm, alice) { back++ }() }
        assertFalse(dialog.value)
        assertEquals(1, back)
        assertTrue(runBlocking { OnlineBackend.fetchMyOnlineRooms(context, bob) }.getOrThrow().second.none { it.id == dm.id })
        DeleteChatConfirm(context, dm, { back++ }, dialog)()
        assertTrue(Store.getOnlineRooms(context).none { it.id == dm.id })
    }

    @Test
    fun searchFindsAMessageAndAGlobalHandleOpensTheGroup() {
        val owner = AppHarness.account("search_owner")
        val me = AppHarness.account("search_me")
        Store.saveSession(context, me)
        Store.saveOnlineRoom(context, room("s1", 100))
        Store.appendMessage(context, ChatMessage(chatId = "s1", senderPublicId = "x", text = "meet at the library", timestamp = 1000, isMine = false, channel = "ONLINE"))
        assertEquals("s1", OnlineBackend.searchAllLocalMessages(context, "LIBRARY").single().first.id)
        val group = runBlocking { OnlineBackend.createRoom(context, owner, "Readers", "readers_club", "GROUP") }.getOrThrow()
        val opened = mutableListOf<OnlineRoom>()
        val query = mutableStateOf("@readers_club")
        val expanded = mutableStateOf(true)
        settle { SearchSubmitAction(this, query, context, me, mutableStateOf(""), {}, { opened += it }, mutableStateOf(emptyList()), expanded)() }
        assertEquals(group.id, opened.single().id)
        assertFalse(expanded.value)
        assertTrue(Store.getOnlineRooms(context).any { it.id == group.id })
    }

    @Test
    fun newMessageByIdOpensTheSameDirectChatBothSidesSee() {
        val alice = AppHarness.account("new_alice")
        val bob = AppHarness.account("new_bob")
        val opened = mutableListOf<OnlineRoom>()
        val searching = mutableStateOf(false)
        settle { NewMessageSearchAction(this, searching, context, alice, mutableStateOf(" ${bob.publicId} "), {}, { opened += it })() }
        assertFalse(searching.value)
        assertEquals(runBlocking { OnlineBackend.searchGlobalId(context, alice.publicId, bob) }.getOrThrow().id, opened.single().id)
    }
}
