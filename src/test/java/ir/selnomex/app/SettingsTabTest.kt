package ir.selnomex.app

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextInput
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

/**
 * Settings rows reached from the start: the help guide, chat and theme customisation, Appearance
 * Studio, the folders manager, the pro shop, the subscription page, the beta bug report.
 */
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

    private fun click(text: String) {
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    @Test
    fun theHelpGuideOpensWithItsSections() {
        AppHarness.launchSignedIn(compose, AppHarness.account("reader")).use {
            openRow(stringsFor(AppLanguage.FA).guideTitle)
            compose.onNodeWithText("قفل پین، تأیید دومرحله‌ای", substring = true).assertExists()
        }
    }

    @Test
    fun eachChatAndThemeChoiceIsKeptWithTheOthers() {
        AppHarness.launchSignedIn(compose, AppHarness.account("styler")).use {
            openRow("تنظیمات گفتگو و ظاهر")
            // Dark mode, compact chat list, seconds in the time: the screen's three switches.
            repeat(3) { i ->
                compose.onAllNodes(isToggleable())[i].performSemanticsAction(SemanticsActions.OnClick)
                compose.waitForIdle()
            }
            click(AppThemeStyle.OCEAN_BLUE.label)
            click("بنفش")
            click("طرح ۲")
            val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(1.3f) }
            sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(24f) }
            compose.waitForIdle()
            val kept = Store.loadThemeConfig(AppHarness.context)
            assertEquals(
                ThemeConfig(styleName = "OCEAN_BLUE", isDark = true, customBubbleHex = "#7C3AED", wallpaperIndex = 2, fontScale = 1.3f, bubbleCornerDp = 24, compactChatList = true, showSecondsInTime = true),
                kept,
            )
        }
    }

    @Test
    fun aFolderIsAddedSharedAndDeleted() {
        AppHarness.launchSignedIn(compose, AppHarness.account("filer")).use {
            openRow("پوشه‌های گفتگو")
            compose.onNode(hasSetTextAction()).performTextInput(" مدرسه ")
            click("افزودن")
            assertEquals("مدرسه", Store.getCustomFolders(AppHarness.context).last())
            // The new folder is the last row: its buttons are up, share, edit, delete (no down).
            val buttons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("مدرسه")))
            val last = buttons.fetchSemanticsNodes().size - 1
            buttons[last - 2].performSemanticsAction(SemanticsActions.OnClick)
            val clip = AppHarness.context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
            assertEquals("https://folders.example/folder/مدرسه", clip.getItemAt(0).text.toString())
            buttons[last].assert(hasContentDescription("حذف")).performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            assertFalse("مدرسه" in Store.getCustomFolders(AppHarness.context))
        }
    }

    @Test
    fun theProShopAsksAFreeAccountToSubscribe() {
        AppHarness.launchSignedIn(compose, AppHarness.account("seller")).use {
            openRow(stringsFor(AppLanguage.FA).alloShop)
            compose.onNodeWithText("🔒 فروشگاه حرفه‌ای مخصوص الو پلاس است").assertExists()
            compose.onAllNodesWithText("انتشار محصول در فروشگاه ✓").assertCountEquals(0)
            click("مشاهده اشتراک الو پلاس ✨")
            compose.onNodeWithText("برای خرید اشتراک به آیدی زیر پیام بدهید", substring = true).assertExists()
        }
    }

    @Test
    fun appearanceStudioAppliesAWorldThatIsKept() {
        AppHarness.launchSignedIn(compose, AppHarness.account("studio")).use {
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
        AppHarness.launchSignedIn(compose, AppHarness.account("buyer")).use {
            openRow("اشتراک ویژه الو پلاس")
            compose.onNodeWithText("برای خرید اشتراک به آیدی زیر پیام بدهید: @helpdesk01").performSemanticsAction(SemanticsActions.OnClick)
            waitForRoomWith("helpdesk01")
            assertFalse(Directory.isVipSession(Store.getSession(AppHarness.context)!!))
        }
    }

    @Test
    fun theBetaBugRowOpensTheSupportChat() {
        AppHarness.account("SupportDesk")
        AppHarness.launchSignedIn(compose, AppHarness.account("tester")).use {
            openRow("گزارش باگ نسخه بتا 🐞")
            waitForRoomWith("SupportDesk")
        }
    }
}
