package ir.selnomex.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tools reached from the start: Services tab → calculator → unit converter; Services tab →
 * stores → the entertainment grid's Aparat search and sticker library.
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

    /**
     * Scrolls to [text] and clicks it through its click action (a row scrolled just into view can
     * sit under the floating bottom bar, where a touch would hit the bar).
     */
    private fun tap(text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Services tab → stores → the grid card [title]. */
    private fun openStoresCard(title: String) {
        compose.onAllNodesWithText("خدمات").onFirst().performClick()
        tap("فروشگاه‌ها")
        tap(title)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aparatFromTheStoresGridListsAndSearchesVideosThroughTheStandIn() {
        AppHarness.launchSignedIn(AppHarness.account("aparat")).use {
            openStoresCard("آپارات")
            compose.waitUntil(5_000) { shown("خلاصه بازی فوتبال") }
            compose.onNode(hasSetTextAction()).performTextInput("گیلان")
            compose.onNodeWithText("جستجو").performClick()
            compose.waitUntil(5_000) { !shown("خلاصه بازی فوتبال") }
            compose.onNodeWithText("طبیعت گردی در گیلان").assertExists()
        }
    }

    @Test
    fun theStickerLibraryOpensFromTheStoresGrid() {
        AppHarness.launchSignedIn(AppHarness.account("stickers")).use {
            openStoresCard("کتابخانه استیکر")
            compose.onNodeWithText(StickerCatalog.packs.first().title).assertExists()
        }
    }

    @Test
    fun theSupportCardOpensTheSupportChat() {
        AppHarness.account("SupportDesk")
        AppHarness.launchSignedIn(AppHarness.account("asker")).use {
            val button = "ثبت درخواست همکاری (@example_support)"
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            tap(button)
            compose.waitUntil(10_000) { Store.getOnlineRooms(AppHarness.context).any { it.type == "DM" && "SupportDesk" in it.title } }
        }
    }
}
