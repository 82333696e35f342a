package ir.selnomex.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings rows reached from the start: Appearance Studio, the subscription page, the beta bug report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun fresh() = AppHarness.freshStore()

    private fun openRow(title: String) {
        compose.onAllNodesWithText("تنظیمات").onFirst().performClick()
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(title))
        // Through its click action: a row scrolled just into view can sit under the floating
        // bottom bar, where a touch would hit the bar.
        compose.onNodeWithText(title).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    private fun waitForRoomWith(peer: String) = compose.waitUntil(10_000) {
        Store.getOnlineRooms(AppHarness.context).any { it.type == "DM" && peer in it.title }
    }

    @Test
    fun appearanceStudioAppliesAWorldThatIsKept() {
        AppHarness.launchSignedIn(AppHarness.account("studio")).use {
            openRow("دنیای ظاهر (Appearance Studio)")
            // The default world is active, so the first "apply" is the second world's.
            compose.onAllNodesWithText("اعمال").onFirst().performClick()
            compose.waitForIdle()
            assertEquals(VisualWorld.PURE_BLUR.name, Store.loadThemeConfig(AppHarness.context).visualWorld)
        }
    }

    @Test
    fun buyingOnTheSubscriptionPageMessagesSupportAndLeavesTheAccountUnpaid() {
        AppHarness.account("helpdesk01")
        AppHarness.launchSignedIn(AppHarness.account("buyer")).use {
            openRow("اشتراک ویژه الو پلاس")
            compose.onNodeWithText("برای خرید اشتراک به آیدی زیر پیام بدهید: @helpdesk01").performSemanticsAction(SemanticsActions.OnClick)
            waitForRoomWith("helpdesk01")
            assertFalse(Directory.isVipSession(Store.getSession(AppHarness.context)!!))
        }
    }

    @Test
    fun theBetaBugRowOpensTheSupportChat() {
        AppHarness.account("SupportDesk")
        AppHarness.launchSignedIn(AppHarness.account("tester")).use {
            openRow("گزارش باگ نسخه بتا 🐞")
            waitForRoomWith("SupportDesk")
        }
    }
}
