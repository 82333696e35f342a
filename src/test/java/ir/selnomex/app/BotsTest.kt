package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BotsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val free = UserSession(publicId = "IDowner1", phone = "09120000001", firstName = "A", lastName = "B", isDeveloper = false)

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
}
