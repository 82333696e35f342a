package ir.selnomex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A tool reached from the start: Services tab → calculator → unit converter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ServicesTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun theServicesTabOpensTheCalculatorAndItsUnitConverter() {
        AppHarness.launchSignedIn(AppHarness.account("svc")).use {
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            compose.onNodeWithText("ماشین‌حساب و تبدیل واحد").performScrollTo().performClick()
            compose.onNodeWithText("تبدیل واحدها").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("1.0 کیلومتر = 1000 متر", substring = true).assertExists()
        }
    }
}
