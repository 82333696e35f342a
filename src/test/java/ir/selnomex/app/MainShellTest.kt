package ir.selnomex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start opens MainShell on the Chats tab, and each bottom tab shows its screen. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun signedInStartOpensTheShellAndEachTab() {
        AppHarness.launchSignedIn(compose, AppHarness.account("shell")).use {
            // The app's backgrounds and badges animate for ever; the test moves the clock itself.
            compose.mainClock.autoAdvance = false
            shows("پیام‌های ذخیره‌شده")
            for ((tab, text) in listOf(
                "خدمات" to "خدمات کاربردی",
                "پروفایل" to "ویرایش نام",
                "تنظیمات" to stringsFor(AppLanguage.FA).language,
            )) {
                compose.onAllNodesWithText(tab).onFirst().performClick()
                shows(text)
            }
        }
    }

    @Test
    fun sharedTextGoesToThePickedChatAsItsDraft() {
        val me = AppHarness.account("sharer")
        Store.saveSession(AppHarness.context, me)
        Store.saveOnlineRoom(AppHarness.context, OnlineRoom(id = "team1", title = "Team One", type = "GROUP", handle = "team1"))
        val share = Intent(AppHarness.context, MainActivity::class.java).setAction(Intent.ACTION_SEND)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "متن مشترک")
        AppHarness.launchSignedIn(compose, me, share).use {
            compose.mainClock.autoAdvance = false
            shows("انتخاب چت برای ارسال")
            compose.onAllNodesWithText("Team One").onFirst().performClick()
            compose.mainClock.advanceTimeBy(1500)
            assertEquals("متن مشترک", Store.loadDraft(AppHarness.context, "team1"))
        }
    }

    @Test
    fun aNotificationsRoomIdOpensThatChat() {
        val me = AppHarness.account("notified")
        Store.saveSession(AppHarness.context, me)
        Store.saveOnlineRoom(AppHarness.context, OnlineRoom(id = "team2", title = "Team Two", type = "GROUP", handle = "team2"))
        val open = Intent(AppHarness.context, MainActivity::class.java).putExtra("open_room_id", "team2")
        AppHarness.launchSignedIn(compose, me, open).use {
            compose.mainClock.autoAdvance = false
            shows("Team Two")
            compose.onAllNodesWithText("پیام").onFirst().assertExists()
        }
    }

    @Test
    fun theLastCrashShowsOnTheNextLaunch() {
        val saved = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            AloCrashReporter.install(AppHarness.context)
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved)
        }
        AppHarness.launchSignedIn(compose, AppHarness.account("crashed")).use {
            compose.mainClock.autoAdvance = false
            shows("گزارش خطای قبلی")
            shows("IllegalStateException: boom")
        }
    }

    private fun shows(text: String) {
        compose.mainClock.advanceTimeBy(1500)
        compose.onAllNodesWithText(text, substring = true).onFirst().assertExists()
    }
}
