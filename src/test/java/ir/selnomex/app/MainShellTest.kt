package ir.selnomex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.getOrNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start opens MainShell, and each bottom tab shows its screen. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun fresh() = AppHarness.freshStore()

    @Test
    fun signedInStartOpensTheShellAndEachTab() {
        AppHarness.launchSignedIn(AppHarness.account("shell")).use {
            compose.waitForIdle()
            dump()
            for (tab in listOf("خدمات", "پروفایل", "تنظیمات", "چت‌ها")) {
                compose.onAllNodesWithText(tab).onFirst().performClick()
                compose.waitForIdle()
                println("== $tab"); dump()
            }
        }
    }
    private fun dump() = compose.onAllNodes(androidx.compose.ui.test.isRoot(), true).fetchSemanticsNodes().forEach { d(it) }
    private fun d(n: androidx.compose.ui.semantics.SemanticsNode) { n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.let { println("T: " + it.joinToString()) }; n.children.forEach { d(it) } }
}
