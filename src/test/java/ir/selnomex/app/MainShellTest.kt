package ir.selnomex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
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
        AppHarness.launchSignedIn(AppHarness.account("shell")).use {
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

    private fun shows(text: String) {
        compose.mainClock.advanceTimeBy(1500)
        compose.onAllNodesWithText(text, substring = true).onFirst().assertExists()
    }
}
