package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.content.ClipboardManager
import org.junit.Assert.assertNull
import java.io.File
import android.os.Looper
import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.net.ServerSocket

/** The chat room's text jobs through the handlers TelegramChatScreen binds, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {
    private val context get() = AppHarness.context

    @get:Rule val compose = createEmptyComposeRule()
    /** The message list's state, laid out once as the screen does: a send scrolls it only after its first layout. */
    private val listState = LazyListState()

    @Before fun fresh() {
        AppHarness.freshStore()
        screen = ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent { LazyColumn(state = listState) {} } }
        compose.waitForIdle()
    }
    private lateinit var screen: ActivityScenario<MainActivity>
    @After fun close() = screen.close()

    /** Outside composition there are no frames: the send's scroll to the end gives up at once. */
    private object NoFrames : androidx.compose.runtime.MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = error("no frames outside composition")
    }
    private fun <T> inRoom(block: suspend CoroutineScope.() -> T): T = runBlocking(NoFrames, block)

    /** The state TelegramChatScreen remembers for one open room, and its composer send. */
    private inner class OpenRoom(val session: UserSession, val room: OnlineRoom, val scope: CoroutineScope) {
        val input = mutableStateOf("")
        val editing = mutableStateOf<ChatMessage?>(null)
        val replying = mutableStateOf<List<ChatMessage>>(emptyList())
        val menu = mutableStateOf<ChatMessage?>(null)
        val messages = mutableStateOf<List<ChatMessage>>(emptyList())
        val current = mutableStateOf(room)
        val topic = mutableStateOf("")
        val slow = mutableIntStateOf(0)
        val sentIds = mutableStateOf<Set<String>>(emptySet())
        val listState = this@ChatRoomTest.listState
        val shield = mutableStateOf(false)
        val botCmd = mutableStateOf<BotCommand?>(null)
        val feat = mutableStateOf(FeaturesConfig())
        val options = mutableStateOf(true)

        fun send(text: String) {
            input.value = text
            SendComposerAction(input, editing, mutableStateOf(null), feat, current, room, context, scope, replying, topic, slow, sentIds, messages, session, listState, shield, null, botCmd)()
        }
    }

    private fun dm(a: UserSession, b: UserSession) = runBlocking { OnlineBackend.searchGlobalId(context, b.publicId, a).getOrThrow() }
    private fun inbox(who: UserSession, room: OnlineRoom) = runBlocking { OnlineBackend.fetchOnlineMessages(context, room.id, who.publicId, who) }

    @Test
    fun aTextSentFromTheComposerReachesTheOtherAccount() {
        val alice = AppHarness.account("room_alice")
        val bob = AppHarness.account("room_bob")
        val room = dm(alice, bob)
        inRoom { OpenRoom(alice, room, this).send("  سلام  ") }
        val got = inbox(bob, room).single()
        assertEquals(alice.publicId, got.senderPublicId)
        assertFalse(got.isMine)
        assertEquals("سلام", got.text)
        assertEquals("سلام", inbox(alice, room).single().text)
    }

    @Test
    fun aRoomOfMoreThanTwoHundredFiftyMessagesStillFetchesItsLatest() {
        val alice = AppHarness.account("long_alice")
        val bob = AppHarness.account("long_bob")
        val room = dm(alice, bob)
        runBlocking {
            repeat(251) {
                OnlineBackend.sendOnlineMessage(context, room, ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "m$it",
                    timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE"), alice).getOrThrow()
            }
        }
        Store.saveOnlineRoom(context, room)
        val got = inbox(bob, room)
        assertEquals(250, got.size)
        assertEquals("m250", got.last().text)
        assertEquals("m250", Store.getOnlineRooms(context).single { it.id == room.id }.lastMessage)
    }

    @Test
    fun aTextSentWithTheShieldOnReachesThePeerDecrypted() {
        val bob = AppHarness.account("shield_bob")
        val bobKeys = Store.getOrCreateEcdhKeyPair(context)
        AppHarness.otherPhone()
        val alice = AppHarness.account("shield_alice")
        val room = dm(alice, bob)
        inRoom { OpenRoom(alice, room, this).apply { shield.value = true }.send("meet at ten") }
        // A phone without the keys reads what the server holds.
        AppHarness.otherPhone()
        assertFalse(inbox(bob, room).single().text.contains("meet"))
        // Bob's phone, with its own key pair and Alice's public key from her profile.
        AppHarness.otherPhone().edit().putString("e2ee_ecdh_priv", bobKeys.first).putString("e2ee_ecdh_pub", bobKeys.second).commit()
        assertEquals(room.id, dm(bob, alice).id)
        assertEquals("meet at ten", inbox(bob, room).single().text)
    }

    @Test
    fun anEditAndADeleteForAllReachTheOtherAccount() {
        val alice = AppHarness.account("edit_alice")
        val bob = AppHarness.account("edit_bob")
        val room = dm(alice, bob)
        inRoom {
            val open = OpenRoom(alice, room, this)
            open.send("first")
            open.send("second")
        }
        val (first, second) = inbox(alice, room).also { assertEquals(2, it.size) }
        inRoom {
            val open = OpenRoom(alice, room, this)
            EditMessageAction(first, open.editing, open.input, open.menu)()
            open.send("first, edited")
            DeleteForAllAction(context, this, mutableStateOf(second), room, second, alice, open.messages)()
        }
        val seen = inbox(bob, room).single()
        assertEquals(first.id, seen.id)
        assertTrue(seen.isEdited)
    }

    @Test
    fun anEditTheServerNeverGotIsReported() {
        val alice = AppHarness.account("edit_off_alice")
        val room = dm(alice, AppHarness.account("edit_off_bob"))
        inRoom { OpenRoom(alice, room, this).send("first") }
        val first = inbox(alice, room).last()
        // A proxy on a closed local port: the edit's request fails.
        AloProxyStore.save(context, AloProxyConfig(enabled = true, type = "HTTP", host = "127.0.0.1", port = ServerSocket(0).use { it.localPort }))
        try {
            inRoom {
                val open = OpenRoom(alice, room, this)
                EditMessageAction(first, open.editing, open.input, open.menu)()
                open.send("first, edited")
            }
        } finally {
            AloProxyStore.clear(context)
        }
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun aReplyToTwoMessagesCarriesBothQuotes() {
        val alice = AppHarness.account("reply_alice")
        val bob = AppHarness.account("reply_bob")
        val room = dm(alice, bob)
        val q1 = ChatMessage(chatId = room.id, senderPublicId = bob.publicId, text = "question one", timestamp = 1, isMine = false, channel = "ONLINE")
        val q2 = q1.copy(id = "q2", text = "question two")
        inRoom {
            val open = OpenRoom(alice, room, this)
            ReplyAction(q1, context, open.replying, open.menu)()
            ReplyAction(q2, context, open.replying, open.menu)()
            ReplyAction(q2, context, open.replying, open.menu)()
            assertEquals(2, open.replying.value.size)
            open.send("both answered")
            assertTrue(open.replying.value.isEmpty())
        }
        val got = inbox(bob, room).single()
        assertEquals("question one", got.replyToText)
        assertEquals("question two", got.replyToText2)
    }

    @Test
    fun forwardSendsTheMessageToThePickedChat() {
        val alice = AppHarness.account("fwd_alice")
        val bob = AppHarness.account("fwd_bob")
        val carol = AppHarness.account("fwd_carol")
        val target = dm(alice, carol)
        val original = ChatMessage(chatId = dm(alice, bob).id, senderPublicId = bob.publicId, text = "pass it on", timestamp = 1, isMine = false, channel = "ONLINE")
        val picked = mutableStateOf(listOf(original))
        inRoom { ForwardConfirmAction(this, picked, context, target, alice, mutableStateOf(false), mutableStateOf(false))() }
        assertTrue(picked.value.isEmpty())
        assertEquals(alice.publicId, inbox(carol, target).single().senderPublicId)
    }

    @Test
    fun silentAndDisappearingSendsCarryTheirFlags() {
        val alice = AppHarness.account("flags_alice")
        val bob = AppHarness.account("flags_bob")
        val room = dm(alice, bob)
        inRoom {
            val o = OpenRoom(alice, room, this)
            o.input.value = "shh"
            SendSilentMessageAction(o.input, o.options, room, alice, context, this, o.replying, o.current, o.topic, o.slow, o.sentIds, o.messages, o.listState, o.shield, null, o.botCmd, o.feat)()
            assertFalse(o.options.value)
            o.input.value = "gone soon"
            SendMessageVariantAction(o.input, o.options, room, alice, context, this, o.replying, o.current, o.topic, o.slow, o.sentIds, o.messages, o.listState, o.shield, null, o.botCmd, o.feat)()
        }
        val got = inbox(bob, room)
        assertEquals(2, got.size)
        assertTrue(got.single { it.isSilent }.expiresAt == 0L)
        val disappearing = got.single { !it.isSilent }
        assertTrue(disappearing.expiresAt - System.currentTimeMillis() in 1..60_000)
    }

    @Test
    fun aScheduledMessageGoesOutOnlyAfterTenSeconds() = runTest(NoFrames) {
        val alice = AppHarness.account("sched_alice")
        val bob = AppHarness.account("sched_bob")
        val room = dm(alice, bob)
        val o = OpenRoom(alice, room, this)
        o.input.value = "later"
        ScheduleMessageAction(context, this, o.input, o.options, room, alice, o.replying, o.current, o.topic, o.slow, o.sentIds, o.messages, o.listState, o.shield, null, o.botCmd, o.feat)()
        assertEquals("", o.input.value)
        testScheduler.advanceTimeBy(9_000)
        assertTrue(o.messages.value.isEmpty())
        testScheduler.advanceTimeBy(1_001)
        assertEquals("⏰ later", o.messages.value.first().text)
    }

    @Test
    fun pinForBothReachesTheRoomOnTheServer() {
        val alice = AppHarness.account("pin_alice")
        val bob = AppHarness.account("pin_bob")
        val room = dm(alice, bob)
        val m = ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "meeting at 5", timestamp = 1, isMine = true, channel = "ONLINE")
        inRoom {
            val o = OpenRoom(alice, room, this)
            val pins = mutableStateOf<List<PinnedMessageEntry>>(emptyList())
            PinMessageClick(context, room, m, this, mutableStateOf(m), pins, o.current, alice, o.replying, o.topic, o.slow, o.sentIds, o.messages, o.listState, o.shield, null, o.botCmd, o.feat)()
            assertEquals("meeting at 5", pins.value.single().text)
            assertEquals("meeting at 5", o.current.value.pinnedMessageText)
        }
        val bobsRoom = runBlocking { OnlineBackend.fetchMyOnlineRooms(context, bob).getOrThrow().second.single { it.id == room.id } }
        assertEquals("meeting at 5", bobsRoom.pinnedMessageText)
    }

    @Test
    fun reactionSaveWithTagsAndDraftStayOnTheDevice() {
        val room = OnlineRoom(id = "local1", title = "L", type = "DM", handle = "")
        val m = ChatMessage(chatId = room.id, senderPublicId = "IDpublic9", text = "#work deadline friday", timestamp = 5, isMine = false, channel = "ONLINE")
        Store.appendMessage(context, m)
        val messages = mutableStateOf(listOf(m))
        val menu = mutableStateOf<ChatMessage?>(m)
        ReactionPickHandler(context, room, m, messages, menu)("🔥")
        assertEquals(1, messages.value.single().reactions["🔥"])
        SaveMessageHandler(context, m, menu)()
        assertEquals("#work deadline friday", Store.getMessages(context, "SAVED_MESSAGES_LOCAL").single().text)
        val tags = mutableStateOf(listOf("همه"))
        val input = mutableStateOf("work")
        AddSavedTagAction(context, input, tags)()
        input.value = "#work"
        AddSavedTagAction(context, input, tags)()
        assertEquals(listOf("همه", "#work"), Store.getSavedCustomTags(context))
        Store.saveDraft(context, room.id, "half a thought")
        assertEquals("half a thought", initBundle(context, room)[1])
    }

    @Test
    fun translateFallsBackToTheLocalDictionaryAndFinglishBecomesPersian() {
        // The translation hosts are outside the test's reach: a proxy on a closed local port makes
        // both fail at once, so the action shows the local dictionary's answer.
        val closedPort = ServerSocket(0).use { it.localPort }
        AloProxyStore.save(context, AloProxyConfig(enabled = true, type = "HTTP", host = "127.0.0.1", port = closedPort))
        try {
            val m = ChatMessage(id = "tr1", chatId = "r", senderPublicId = "x", text = "teacher", timestamp = 1, isMine = false, channel = "ONLINE")
            val shown = mutableStateOf<Map<String, String>>(emptyMap())
            inRoom { TranslateMessageAction(m, this, mutableStateOf(m), shown)() }
            assertEquals("دبیر / معلم", shown.value["tr1"])
            FinglishConvertAction(m.copy(id = "fg1", text = "salam"), shown, mutableStateOf(null))()
            assertEquals(FinglishConverter.toPersian("salam"), shown.value["fg1"])
            assertTrue(shown.value["fg1"]!!.any { it.code in 0x0600..0x06FF })
        } finally {
            AloProxyStore.clear(context)
        }
    }

    @Test
    fun typingInTheComposerShowsAtThePeer() {
        val alice = AppHarness.account("typing_alice")
        val bob = AppHarness.account("typing_bob")
        val room = dm(alice, bob)
        inRoom {
            val peerTyping = mutableStateOf("")
            val bobs = SupabaseRealtimeClient(room.id, bob.accessToken, onPeerTyping = PeerTypingListener(bob, this, peerTyping), onEvent = {})
            val alices = SupabaseRealtimeClient(room.id, alice.accessToken, onEvent = {})
            bobs.connect(); alices.connect()
            try {
                val input = mutableStateOf("")
                withTimeout(10_000) {
                    while (peerTyping.value.isEmpty()) {
                        TypingOnInputChange(alice, input, mutableStateOf(alices))("h")
                        delay(200)
                    }
                }
                assertEquals(alice.publicId, peerTyping.value)
                assertEquals("h", input.value)
            } finally {
                bobs.disconnect(); alices.disconnect()
            }
        }
    }

    @Test
    fun aMessageFromTheOtherSideArrivesByRealtimeAndIsMarkedRead() {
        val alice = AppHarness.account("rt_alice")
        val bob = AppHarness.account("rt_bob")
        val room = dm(alice, bob)
        inRoom {
            // Bob's open room: the realtime push runs the refresh the screen hands it.
            val bobsMessages = mutableStateOf<List<ChatMessage>>(emptyList())
            val refresh = RoomRefreshLauncher(this, context, bob, room, bobsMessages, mutableStateOf(false), mutableStateOf(room))
            val rt = SupabaseRealtimeClient(room.id, bob.accessToken, onEvent = refresh)
            rt.connect()
            try {
                delay(1_500)
                OpenRoom(alice, room, this).send("are you there?")
                withTimeout(10_000) { while (bobsMessages.value.isEmpty()) delay(100) }
            } finally {
                rt.disconnect()
            }
            assertEquals(alice.publicId, bobsMessages.value.single().senderPublicId)
        }
        assertEquals("READ", inbox(alice, room).single().status)
    }

    @Test
    fun copyReminderAndSummaryWorkOnTheDevice() {
        val room = OnlineRoom(id = "grp_tools", title = "Team", type = "GROUP", handle = "")
        val m = ChatMessage(chatId = room.id, senderPublicId = "IDpeer1", text = "deploy at 6", timestamp = 1, isMine = false, channel = "ONLINE")
        val mine = m.copy(id = "m2", text = "ok", isMine = true, senderPublicId = "IDme")
        val menu = mutableStateOf<ChatMessage?>(m)
        CopyMessageAction(context, m, menu)()
        assertEquals("deploy at 6", context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertNull(menu.value)
        SaveReminderHandler(context, room, m, mutableStateOf(room), menu)()
        val reminder = FeatureStore.getReminders(context).single()
        assertEquals(listOf(room.id, "deploy at 6"), listOf(reminder.roomId, reminder.text))
        DeleteReminderAction(context, reminder, mutableStateOf(true))()
        assertTrue(FeatureStore.getReminders(context).isEmpty())
        val summary = mutableStateOf<String?>(null)
        SummarizeMessagesAction(listOf(m, mine), summary)()
        assertTrue(summary.value!!.startsWith("2 پیام"))
        assertTrue("• deploy at 6" in summary.value!!)
    }

    @Test
    fun formatChipsWrapTheTypedTextAndATappedTagOpensTheSearch() {
        val input = mutableStateOf("hi")
        BoldChip.wrapInBold(input)
        QuoteChip.prefixQuote(input)
        WrapInBackticks(input)()
        TelegramChatFilterChipOneAction(input)()
        assertEquals("||`> **hi**`||", input.value)
        val showSearch = mutableStateOf(false)
        val query = mutableStateOf("old")
        HashtagSearchAction(showSearch, query)("#work")
        assertTrue(showSearch.value)
        assertEquals("#work", query.value)
    }

    @Test
    fun aRecordedVoiceNoteIsUploadedSentAndSavedByTheOtherSide() {
        val alice = AppHarness.account("voice_alice")
        val bob = AppHarness.account("voice_bob")
        val room = dm(alice, bob)
        val recorded = File(context.cacheDir, "voice_1.m4a").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        inRoom {
            val o = OpenRoom(alice, room, this)
            val recording = mutableStateOf(true)
            VoiceSendAction(this, mutableIntStateOf(7), mutableStateOf(null), mutableStateOf(recorded), recording, mutableStateOf(true), alice, context,
                mutableStateOf(false), room, o.replying, o.current, o.topic, o.slow, o.sentIds, o.messages, o.listState, o.shield, null, o.botCmd, o.feat)()
            assertFalse(recording.value)
        }
        val got = inbox(bob, room).single()
        assertEquals(listOf("VOICE", 7_000), listOf(got.messageType, got.mediaDurationMs))
        assertTrue(got.mediaUrl.startsWith(AppHarness.serverUrl))
        // Bob has no local copy: saving it to the device first fetches it from the server.
        val fetched = runBlocking { ResumableDownloader.downloadWithResume(context, got.mediaUrl, "from_alice.m4a") }.getOrThrow()
        org.junit.Assert.assertArrayEquals(recorded.readBytes(), fetched.readBytes())
    }

    @Test
    @Config(shadows = [PlaybackParamsMediaPlayerShadow::class])
    fun voiceNotesPlayAtTheSavedSpeedAndTheNextOneFollows() {
        val (first, second) = listOf("v1", "v2").map { id ->
            val path = "/sdcard/voice/$id.m4a"
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1_000, 0))
            ChatMessage(id = id, chatId = "r", senderPublicId = "x", text = "🎙", timestamp = 1, isMine = false, channel = "ONLINE", messageType = "VOICE", mediaLocalPath = path)
        }
        val speed = mutableFloatStateOf(Store.getSavedVoiceSpeed(context))
        PlaybackSpeedClick(context, false, speed, mutableStateOf(null))()
        assertEquals(1.5f, Store.getSavedVoiceSpeed(context))
        val scope = MainScope()
        try {
            GlobalAudioPlayer.onVoiceCompleted = VoiceAutoPlayHandler(context, listOf(first, second), scope, speed)
            VoiceMessagePlayAction(first, context, speed)()
            assertEquals("v1", GlobalAudioPlayer.activeMsgId)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
            assertEquals("v2", GlobalAudioPlayer.activeMsgId)
            assertTrue(GlobalAudioPlayer.isPlaying)
        } finally {
            scope.cancel()
            VoiceCompletionDisposable().dispose()
            GlobalAudioPlayer.stop(context)
        }
    }

    @Test
    fun aWatchPartyStartedFromAVideoReachesTheOtherSideAndFollowsPauseAndClose() {
        val alice = AppHarness.account("party_alice")
        val bob = AppHarness.account("party_bob")
        val room = dm(alice, bob)
        val video = ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "our clip", timestamp = 1, isMine = true, channel = "ONLINE", messageType = "VIDEO", mediaUrl = "${AppHarness.serverUrl}/clip.mp4")
        fun bobSees() = runBlocking { OnlineBackend.fetchWatchPartyOnline(context, bob, room.id) }
        val party = mutableStateOf<WatchPartyState?>(null)
        inRoom { WatchPartyStarter(this, video, context, alice, room, party, mutableStateOf(false))() }
        assertEquals(listOf("our clip", alice.publicId, true), bobSees()!!.let { listOf(it.videoTitle, it.hostPublicId, it.isPlaying) })
        inRoom { WatchPartyUpdate(context, alice, room, party.value!!, false, 42_000)(this) }
        assertEquals(false to 42_000L, bobSees()!!.let { it.isPlaying to it.positionMs })
        inRoom { WatchPartyCloseAction(context, alice, room)(this) }
        assertNull(bobSees())
    }
}
