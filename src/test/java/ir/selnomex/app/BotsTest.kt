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
    fun aCommandRepliesWithItsOutputAndASubmenuAsksForAChoice() {
        val title = mutableStateOf("ساعت کاری")
        val type = mutableStateOf("OUTPUT")
        val prompt = mutableStateOf("")
        val output = mutableStateOf(" ۹ تا ۱۷ ")
        val subs = mutableStateOf(emptyList<BotCommand>())
        val commands = mutableStateOf(emptyList<BotCommand>())
        val add = BotCreatorAddCommandAction(context, title, type, subs, output, commands, prompt)
        add()
        assertEquals("۹ تا ۱۷", commands.value.single().outputText)

        // A submenu needs a sub-option first; its own reply asks the user to pick one.
        title.value = "تعرفه"
        type.value = "SUBMENU"
        add()
        assertEquals(1, commands.value.size)
        val subTitle = mutableStateOf("پلن ۱")
        val subOutput = mutableStateOf("۱۰۰ هزار تومان")
        SubDraftAdder(subTitle, subOutput, subs)()
        add()
        val menu = commands.value.last()
        assertEquals("یکی از زیرگزینه\u200cهای «تعرفه» را انتخاب کنید:", menu.outputText)
        assertEquals("۱۰۰ هزار تومان", menu.subCommands.single().outputText)
    }
}
