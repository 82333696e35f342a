package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Bots: the dashboard, the creator's limit, the server round trip and the bot's answers. */
@RunWith(RobolectricTestRunner::class)
class BotsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @get:Rule val host = AppHarness.PlainHost(compose)
    private val context: Context get() = AppHarness.context
    private val free = UserSession(publicId = "IDowner1", phone = "09120000001", firstName = "A", lastName = "B", isDeveloper = false)

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun aFreeAccountIsRefusedItsFourthBot() {
        val bots = mutableStateOf((1..3).map { CustomBot(name = "b$it", handle = "b${it}bot") })
        var opened = false
        CreateBotGuard(free, context, { opened = true }, bots)()
        assertFalse(opened)
        bots.value = bots.value.take(2)
        CreateBotGuard(free, context, { opened = true }, bots)()
        assertTrue(opened)
    }

    @Test
    fun theQuoteBotRepliesToItsCommand() {
        val botLog = mutableStateOf("")
        QuoteCommandAction(listOf("هر روز یک قدم"), botLog)()
        assertEquals("✨ @QuoteBot:\nهر روز یک قدم", botLog.value)
    }

    @Test
    fun theFactBotAnswersWithOneFactUnderItsName() {
        val botLog = mutableStateOf("")
        host.show { BotsAndMiniAppsToolFactBotContent(LocalGlassPalette.current, botLog) }
        compose.onNodeWithText("/fact", substring = true).performClick()
        assertEquals("🔬 @FactBot:", botLog.value.lines().first())
        assertEquals(2, botLog.value.lines().size)
    }

    @Test
    fun aBotCreatedByOneAccountIsFoundByAnotherByHandleOrLinkUntilItsOwnerDeletesIt() = runBlocking {
        val alice = AppHarness.account("botowner")
        val bob = AppHarness.account("botguest")
        val bot = CustomBot(name = "Help Desk", handle = "helpdeskbot", ownerPublicId = alice.publicId, commands = listOf(BotCommand(title = "hours", outputText = "9 تا 17")))
        var created: OnlineRoom? = null
        botCreateCoroutine(null, bot.handle, context, alice, bot, { created = it }, mutableStateOf(true), mutableStateOf(""))
        val hidden = bot.copy(id = "p1", name = "Private", handle = "privbot", isPublic = false)
        botCreateCoroutine(null, hidden.handle, context, alice, hidden, {}, mutableStateOf(true), mutableStateOf(""))
        AppHarness.otherPhone()
        val found = OnlineBackend.searchGlobalId(context, "@HelpDeskBot", bob).getOrThrow()
        assertEquals(created!!.id, found.id)
        assertEquals("9 تا 17", Store.findBotByRoomId(context, found.id)!!.commands.single().outputText)
        // A private bot opens only from its link with the key.
        assertTrue(OnlineBackend.searchGlobalId(context, "@privbot", bob).isFailure)
        assertEquals("bot_privbot", OnlineBackend.searchGlobalId(context, hidden.inviteLink, bob).getOrThrow().id)

        DeleteBotAction(context, alice, bot, mutableStateOf(listOf(bot)))(this)
        AppHarness.otherPhone()
        assertTrue(OnlineBackend.searchGlobalId(context, "@helpdeskbot", bob).isFailure)
    }

    /** Outside composition there are no frames: the send's scroll to the end gives up at once. */
    private object NoFrames : androidx.compose.runtime.MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = error("no frames outside composition")
    }

    @Test
    fun aBotAnswersOnTheDeviceAsksForInputAndOpensItsSubMenu() {
        val rate = BotCommand(title = "دلار", outputText = "۶۰ هزار")
        val bot = CustomBot(name = "Shop", handle = "shopbot", keywordReplies = mapOf("قیمت" to "قیمت‌ها در منو است"), commands = listOf(
            BotCommand(title = "سفارش", type = "INPUT_OUTPUT", inputPrompt = "کد کالا؟", outputText = "سفارش ثبت شد ✓"),
            BotCommand(title = "ارز", type = "SUBMENU", subCommands = listOf(rate)),
        ))
        Store.saveCustomBot(context, bot)
        lateinit var room: OnlineRoom
        OpenBotChatAction(context, bot, free, { room = it })()
        val active = Store.findBotByRoomId(context, room.id)!!
        val messages = mutableStateOf<List<ChatMessage>>(emptyList())
        val awaiting = mutableStateOf<BotCommand?>(null)
        val current = mutableStateOf(room)
        // The room's message list, laid out once as the screen does: a send scrolls it only after its first layout.
        val list = LazyListState()
        host.show { LazyColumn(state = list) {} }
        compose.waitForIdle()
        fun send(text: String): String {
            runBlocking(NoFrames) {
                sendRichMessage(room, free, context, this, mutableStateOf(emptyList()), current, mutableStateOf(""), mutableIntStateOf(0), mutableStateOf(emptySet()),
                    messages, list, mutableStateOf(false), active, awaiting, mutableStateOf(FeaturesConfig()), text)
            }
            return messages.value.last().text
        }
        assertEquals("کد کالا؟", send("/سفارش"))
        assertEquals("سفارش ثبت شد ✓", send("A-12"))
        assertEquals("قیمت‌ها در منو است", send("قیمت چنده؟"))
        assertEquals(6, Store.getMessages(context, room.id).size)

        val menu = mutableStateOf<List<List<BotCommand>>>(emptyList())
        botCommandMenuLaunchBody(bot.commands[1], menu, room, active, context, kotlinx.coroutines.MainScope(), current, messages, list, awaiting)
        assertEquals(listOf(rate), menu.value.single())
        // The open level's option, tapped, posts its "/title", and the bot answers it.
        assertEquals("۶۰ هزار", send("/" + menu.value.single().single().title))
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun myBotsListsTheBotItsHubAddsAKeywordReplyAndItsEditOpensTheCreator() {
        val owner = AppHarness.account("botmanager")
        runBlocking { OnlineBackend.createBotOnline(context, owner, CustomBot(name = "Tutor", handle = "tutorbot", ownerPublicId = owner.publicId)).getOrThrow() }
        AppHarness.otherPhone()
        AppHarness.launchSignedIn(compose, owner).use {
            compose.waitForIdle()
            // The home header's icons (search … contacts, robot, pencil): the robot is the second farthest from search.
            val search = compose.onNodeWithContentDescription("جستجو در چت‌ها...").fetchSemanticsNode().boundsInRoot
            val robot = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.center.y == search.center.y }
                .sortedByDescending { abs(it.boundsInRoot.center.x - search.center.x) }[1]
            compose.onNode(SemanticsMatcher("robot button") { it.id == robot.id }).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Tutor").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("مدیریت").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("کلمه کلیدی (مثلاً قیمت)").performTextInput("ساعت")
            compose.onNodeWithText("پاسخ خودکار ربات").performTextInput("۹ تا ۱۷")
            compose.onNodeWithText("افزودن پاسخ خودکار").performClick()
            compose.waitForIdle()
            assertEquals(mapOf("ساعت" to "۹ تا ۱۷"), Store.findBotByHandle(context, "tutorbot")!!.keywordReplies)
            compose.onNodeWithText("ویرایش ربات").performClick()
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("مدیریت Tutor").fetchSemanticsNodes().isEmpty())
            assertTrue(compose.onAllNodesWithText("Tutor").fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodesWithText("ویرایش ربات").onFirst().assertExists()
        }
    }
}
