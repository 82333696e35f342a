/*
 * Tests the Services tools without drawing any UI. Each test builds the state holders a tool's
 * action object takes, invokes the object with (), and then checks those holders and, where the
 * action saves data, Store or FeatureStore. The translator, weather and assistant tests run their
 * suspending work inside runBlocking. Shared objects such as AloProxyStore.cachedConfig and
 * GlobalAudioPlayer are reset in finally blocks.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** The Services tab and its tools. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * A getter, so every read returns the current AppHarness.context.
     */
    private val context: Context get() = AppHarness.context

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun theCalculatorKeepsPrecedenceDegreesAndHistory() {
        val expression = mutableStateOf("")
        val result = mutableStateOf("0")
        // True makes trigonometric keys work in degrees, which is why sin(30) gives 0.5 below.
        val degrees = mutableStateOf(true)
        val history = mutableStateOf(listOf<String>())
        // Builds one key-press action per label and invokes it at once, in the given order.
        fun keys(vararg k: String) = k.forEach { CalcAndUnitToolKeyPress(it, expression, result, degrees, history)() }
        keys("2", "+", "3", "×", "4", "=")
        // 14 rather than 20 shows that × binds before +: 3×4 = 12, then 2+12 = 14.
        assertEquals("14", result.value)
        // Each evaluation adds an entry of the form expression = result.
        assertEquals(listOf("2+3×4 = 14"), history.value)
        keys("C", "sin(", "3", "0", ")", "=")
        assertEquals("0.5", result.value)
        // Dividing by zero must leave the error text as the result rather than a number.
        keys("C", "1", "÷", "0", "=")
        assertEquals("خطا", result.value)
    }

    @Test
    fun notesAreKeptAndToggled() {
        val notes = mutableStateOf(Store.getNotes(context))
        val title = mutableStateOf("  خرید نان ")
        val reminder = mutableStateOf("۸ صبح")
        NoteAddAction(context, title, reminder, notes)()
        // A blank title must add nothing; otherwise notes.value.single() below would throw.
        NoteAddAction(context, mutableStateOf("  "), reminder, notes)()
        assertEquals("", title.value)
        NoteToggleAction(context, notes, notes.value.single())()
        val kept = Store.getNotes(context).single()
        // The padded title is stored trimmed, and the reminder is stored unchanged.
        assertEquals("خرید نان" to "۸ صبح", kept.title to kept.reminderTime)
        assertTrue(kept.done)
    }

    @Test
    fun pomodoroStartsStopsAndAPresetStopsIt() {
        val running = mutableStateOf(false)
        val cfg = mutableStateOf(FeatureStore.load(context))
        // Starting sets running and also saves pomodoroEnabled through FeatureStore.
        PomodoroStartStopClick(context, running, cfg)()
        assertTrue(running.value)
        assertTrue(FeatureStore.load(context).pomodoroEnabled)
        val minutes = androidx.compose.runtime.mutableIntStateOf(25)
        val seconds = androidx.compose.runtime.mutableIntStateOf(100)
        // A preset stops the timer and resets seconds from 100 to 15 × 60 = 900.
        PomodoroPresetClick(15, running, minutes, seconds)()
        assertFalse(running.value)
        assertEquals(15 * 60, seconds.intValue)
        // Two presses in a row toggle the timer on and then off again.
        PomodoroStartStopClick(context, running, cfg)()
        PomodoroStartStopClick(context, running, cfg)()
        assertFalse(running.value)
    }

    @Test
    fun theTranslatorFallsBackToItsDictionaryWhenTheServersCannotBeReached() {
        // Every request goes through a proxy on a closed local port, so both servers fail.
        val closedPort = ServerSocket(0).use { it.localPort }
        AloProxyStore.cachedConfig = AloProxyConfig(enabled = true, host = "127.0.0.1", port = closedPort)
        try {
            val input = mutableStateOf("how are you")
            val output = mutableStateOf("")
            val busy = mutableStateOf(false)
            runBlocking {
                // CoroutineScope(coroutineContext) carries runBlocking's Job, so any coroutine the
                // action launches is a child, and runBlocking waits for it before the asserts.
                TranslatorTranslateAction(CoroutineScope(coroutineContext), busy, input, mutableStateOf("en"), mutableStateOf("fa"), output)()
            }
            assertEquals("حالت چطوره؟", output.value)
            // busy must be cleared even when the dictionary fallback answers.
            assertFalse(busy.value)
        } finally {
            AloProxyStore.cachedConfig = AloProxyConfig()
        }
    }

    @Test
    fun aShopProductIsAddedWithItsDetailsAndOneWithoutPriceIsRefused() {
        val seller = UserSession(publicId = "shop1", phone = "09120000000", firstName = "Ali", lastName = "", isDeveloper = false)
        // Shortens the ten text-state arguments that SubmitProduct takes.
        val s = { v: String -> mutableStateOf(v) }
        val products = mutableStateOf(FeatureStore.getShopProducts(context))
        // Without a price the product is refused and nothing is saved.
        SubmitProduct(context, seller, s("کفش"), s(""), s(""), s(""), s(""), s(""), s(""), s(""), s(""), products)()
        assertTrue(FeatureStore.getShopProducts(context).isEmpty())
        // The padded title is saved trimmed, and the discount "10" and stock "3" are parsed to 10
        // and 3.
        SubmitProduct(context, seller, s(" کفش "), s("250000"), s("چرم"), s(""), s("10"), s("SKU-1"), s("40,41"), s("مشکی"), s("3"), products)()
        val p = FeatureStore.getShopProducts(context).single()
        assertEquals(listOf("کفش", "250000", "SKU-1", "40,41", "مشکی"), listOf(p.title, p.priceToman, p.productCode, p.sizes, p.colors))
        assertEquals(10 to 3, p.discountPercent to p.stockCount)
        assertEquals("Ali", p.sellerName)
    }

    @Test
    fun theWheelPicksOneOfTheGivenOptions() {
        val result = mutableStateOf("")
        // Mixes the Arabic comma with ASCII commas and adds empty and blank entries, which leaves
        // two real options.
        WheelSpinAction(mutableStateOf("چای، قهوه,, "), result)()
        assertTrue(result.value, result.value.contains("«چای»") || result.value.contains("«قهوه»"))
        // Only blanks leave fewer than two options, so the prompt text is shown instead of a pick.
        WheelSpinAction(mutableStateOf(" , "), result)()
        assertEquals("لطفاً حداقل دو گزینه بنویسید.", result.value)
    }

    @Test
    fun theWeatherIsReadForAKnownCityAndIsNoneForAnUnknownOne() {
        AppHarness.serverUrl
        // The !! makes the test fail if the known city yields no report.
        val r = runBlocking { fetchWeatherReport("tehran") }!!
        assertEquals(listOf(24.5, 28.5, 18.5), listOf(r.tempC, r.maxToday, r.minToday))
        assertEquals("صاف ☀️", r.condition)
        assertNull(runBlocking { fetchWeatherReport("Atlantis") })
    }

    @Test
    fun theAiAssistantAnswersTheQuestionAndStopsThinking() {
        val chat = mutableStateOf(listOf("USER" to "سلام"))
        val thinking = mutableStateOf(true)
        // The action is invoked with runBlocking's scope and finishes before the asserts; the last
        // entry is the AI reply, which ends with the question.
        runBlocking { AiAssistantSend("سلام", chat, thinking)(this) }
        assertEquals("AI", chat.value.last().first)
        assertTrue(chat.value.last().second.endsWith("سلام"))
        assertFalse(thinking.value)
    }

    @Test
    fun theMusicQueueMovesOnAndWrapsBothWays() {
        // Robolectric's MediaPlayer has no playback params, so each track fails to start here;
        // the queue position is still the player's.
        val tracks = listOf(AloMusicTrack("t1", "One", source = "/music/one.mp3"), AloMusicTrack("t2", "Two", source = "/music/two.mp3"))
        try {
            GlobalAudioPlayer.playFromPlaylist(context, tracks, 0)
            // From index 0, next moves to 1; next from the last track wraps to 0, and previous
            // from 0 wraps back to 1.
            playNext(context)
            assertEquals(1, GlobalAudioPlayer.currentIndex)
            playNext(context)
            assertEquals(0, GlobalAudioPlayer.currentIndex)
            playPrevious(context)
            assertEquals(1, GlobalAudioPlayer.currentIndex)
        } finally {
            // Stopping here keeps the shared player from carrying a queue into other tests.
            GlobalAudioPlayer.stop(context)
        }
    }

    @Test
    fun theSchoolRowOpensTheFormUntilTheProfileIsCompleteThenTheSpace() {
        // Four form fields, in the order SchoolProfileData takes its values.
        val fields = List(4) { mutableStateOf("") }
        val screen = mutableStateOf(ServiceSubScreen.HUB)
        val open = ServicesHubSchoolAction(context, fields[0], fields[1], fields[2], fields[3], screen)
        // The tenth grade needs a major.
        Store.saveSchoolProfile(context, SchoolProfileData("تهران", "تهران", "پایه دهم", ""))
        // A tenth-grade profile without a major counts as incomplete, so the form opens.
        open()
        assertEquals(ServiceSubScreen.SCHOOL_FORM, screen.value)
        Store.saveSchoolProfile(context, SchoolProfileData("تهران", "تهران", "پایه دهم", "ریاضی"))
        open()
        assertEquals(ServiceSubScreen.SCHOOL_SPACE, screen.value)
        // Opening the space also fills the form fields from the saved profile.
        assertEquals(listOf("تهران", "تهران", "پایه دهم", "ریاضی"), fields.map { it.value })
    }
}
