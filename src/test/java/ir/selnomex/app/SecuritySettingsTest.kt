package ir.selnomex.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings → privacy and security: the screen's privacy rows, PIN, new-device alert and devices list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SecuritySettingsTest {
    // The screen's coroutines resume on the test thread, as on the main thread of a phone (with the
    // default dispatcher a toast after a server call would be shown from a worker thread).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Before fun fresh() = AppHarness.freshStore()

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Scrolls the screen's list to its item [index] (the list scrolls in a coroutine, run as the clock steps) until [text] shows. */
    private fun scrollTo(index: Int, text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performSemanticsAction(SemanticsActions.ScrollToIndex) { it(index) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Calls privacy on the server, a digits-only PIN, the new-device alert kept, every other device signed out. */
    @Test
    fun callsPrivacyReachesTheServerPinTakesDigitsAlertIsKeptAndOtherDevicesAreSignedOut() {
        val me = AppHarness.account("guard")
        val ctx = AppHarness.context
        // The account's other phone, then this one: two devices on the server.
        runBlocking { OnlineBackend.registerOrHeartbeatSession(ctx, me) }
        AppHarness.otherPhone()
        runBlocking { OnlineBackend.registerOrHeartbeatSession(ctx, me) }
        fun onServer(query: String) = runBlocking { withContext(Dispatchers.IO) { JSONArray(OnlineBackend.executeAuthenticated(ctx, me, OnlineBackend.request(query, me.accessToken)).first) } }
        AppHarness.launchSignedIn(compose, me).use {
            compose.onAllNodesWithText("تنظیمات").onFirst().performClick()
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("حریم خصوصی و امنیت"))
            click("حریم خصوصی و امنیت")
            compose.waitUntil(10_000) { compose.onAllNodesWithText("حذف").fetchSemanticsNodes().isNotEmpty() }
            click("خروج از همه دستگاه‌های دیگر")
            compose.waitUntil(10_000) { onServer("/rest/v1/user_sessions?user_id=eq.${me.supabaseUid}&is_revoked=eq.false").length() == 1 }

            scrollTo(1, "تماس‌ها (چه کسانی تماس بگیرند)")
            click("تماس‌ها (چه کسانی تماس بگیرند)")
            compose.waitUntil(10_000) { onServer("/rest/v1/profiles?user_id=eq.${me.supabaseUid}&select=privacy_calls").getJSONObject(0).optString("privacy_calls") == "contacts" }

            scrollTo(3, "ثبت قفل پین")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("12ab34")
            // The field is masked: what it holds is read back from the PIN it saves.
            click("ثبت قفل پین")
            assertTrue(Store.verifyPin(ctx, "1234"))
            // The screen's last switch: the new-device alert, on by default.
            compose.onAllNodes(isToggleable()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            assertFalse(AloChatExtrasStore.isNewDeviceAlertEnabled(ctx))
        }
    }
}
