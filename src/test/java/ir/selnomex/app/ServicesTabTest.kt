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
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertCountEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tools reached from the start: Services tab → calculator → unit converter; Services tab →
 * stores → the entertainment grid's Aparat search and sticker library, and the marketplace;
 * the fun box; the banking screen; the support card; the translator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ServicesTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun theServicesTabOpensTheCalculatorAndItsUnitConverter() {
        AppHarness.launchSignedIn(compose, AppHarness.account("svc")).use {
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
        AppHarness.launchSignedIn(compose, AppHarness.account("aparat")).use {
            openStoresCard("آپارات")
            compose.waitUntil(5_000) { shown("خلاصه بازی فوتبال") }
            compose.onNode(hasSetTextAction()).performTextInput("گیلان")
            compose.onNodeWithText("جستجو").performClick()
            compose.waitUntil(5_000) { !shown("خلاصه بازی فوتبال") }
            compose.onNodeWithText("طبیعت گردی در گیلان").assertExists()
        }
    }

    @Test
    fun theTranslatorTranslatesTheWordsTheStandInKnowsAndKeepsAnUnknownWord() {
        AppHarness.launchSignedIn(compose, AppHarness.account("translator")).use {
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            tap("مترجم سریع")
            for ((text, translation) in listOf("سلام دوست" to "hello friend", "زرافه" to "زرافه")) {
                compose.onNode(hasSetTextAction()).performTextClearance()
                compose.onNode(hasSetTextAction()).performTextInput(text)
                tap("ترجمه آنلاین 🌐")
                compose.waitUntil(10_000) { compose.onAllNodes(hasText(translation) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }

    @Test
    fun theStickerLibraryOpensFromTheStoresGrid() {
        AppHarness.launchSignedIn(compose, AppHarness.account("stickers")).use {
            openStoresCard("کتابخانه استیکر")
            compose.onNodeWithText(StickerCatalog.packs.first().title).assertExists()
        }
    }

    @Test
    fun theSupportCardOpensTheSupportChat() {
        AppHarness.account("SupportDesk")
        AppHarness.launchSignedIn(compose, AppHarness.account("asker")).use {
            val button = "ثبت درخواست همکاری (@example_support)"
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            tap(button)
            compose.waitUntil(10_000) { Store.getOnlineRooms(AppHarness.context).any { it.type == "DM" && "SupportDesk" in it.title } }
        }
    }

    @Test
    fun theFunBoxRollsTheDiceFlipsTheCoinAndDrawsAHafezVerse() {
        AppHarness.launchSignedIn(compose, AppHarness.account("funbox")).use {
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            tap("جعبه سرگرمی")
            tap("🎲")
            compose.onNodeWithText("🎲 نتیجه تاس: عدد", substring = true).assertExists()
            tap("شیر یا خط 🪙")
            compose.onNodeWithText("🪙 نتیجه سکه:", substring = true).assertExists()
            tap("نیت کن و فال بگیر ✨")
            compose.onAllNodes(hasText(" / ", substring = true)).assertCountEquals(1)
        }
    }

    @Test
    fun theMarketplaceShowsAProductThatIsOrderedAndItsShopAsksAFreeAccountToSubscribe() {
        FeatureStore.saveShopProducts(AppHarness.context, listOf(ShopProductItem(title = "کفش چرم", priceToman = "250000", discountPercent = 10, sellerPublicId = "shop1")))
        AppHarness.launchSignedIn(compose, AppHarness.account("shopper")).use {
            openStoresCard("فروشگاه درون‌برنامه‌ای الو")
            tap("کفش چرم")
            compose.onNodeWithText("250000 تومان (10% تخفیف)").assertExists()
            compose.onNodeWithText("ثبت سفارش").performClick()
            compose.waitForIdle()
            assertEquals("درخواست سفارش برای @shop1 ثبت شد ✓", ShadowToast.getTextOfLatestToast())
            compose.onAllNodesWithText("ثبت سفارش").assertCountEquals(0)
            tap("فروشگاه الو پلاس من")
            compose.onNodeWithText("🔒 فروشگاه حرفه‌ای مخصوص الو پلاس است").assertExists()
        }
    }

    @Test
    fun theFinanceTileOpensTheBankingScreen() {
        AppHarness.launchSignedIn(compose, AppHarness.account("banker")).use {
            compose.onAllNodesWithText("خدمات").onFirst().performClick()
            tap(stringsFor(AppLanguage.FA).finance)
            compose.onNodeWithText(stringsFor(AppLanguage.FA).financial).assertExists()
        }
    }
}
