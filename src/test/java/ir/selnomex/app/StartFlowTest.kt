package ir.selnomex.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ir.selnomex.stub.StubServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first launch shows the welcome onboarding; finishing it leads to the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Store keeps its prefs in a static field; a first launch starts from this test's fresh ones. */
    @Before
    fun freshPrefs() = Store::class.java.getDeclaredField("cachedVaultPrefs").run { isAccessible = true; set(null, null) }

    @Test
    fun firstLaunchShowsOnboardingThenSignIn() {
        System.setProperty("selnomex.server.url", "http://127.0.0.1:${StubServer.start(0)}")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("به الو (الوچت) خوش آمدید 👋").assertIsDisplayed()
            compose.onNodeWithText("بعدی").performClick()
            compose.onNodeWithText("بعدی").performClick()
            compose.onNodeWithText("شروع استفاده").performClick()
            compose.onNodeWithText("ورود به الو").assertIsDisplayed()
            assertTrue(Store.hasSeenOnboarding(ApplicationProvider.getApplicationContext()))
        }
    }
}
