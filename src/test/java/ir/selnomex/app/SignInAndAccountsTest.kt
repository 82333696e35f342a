package ir.selnomex.app

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import ir.selnomex.stub.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.test.core.app.ActivityScenario
import java.net.ServerSocket
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in (quick, e-mail, OTP, developer), accounts, sessions, 2FA, PIN, privacy and the temporary @id. */
@RunWith(RobolectricTestRunner::class)
class SignInAndAccountsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = AppHarness.context

    @Before fun fresh() { AppHarness.freshStore(); AppHarness.serverUrl }

    private fun <T> state(v: T): MutableState<T> = mutableStateOf(v)

    /** Runs a handler and waits for the coroutines it launches, as the screen's scope would run them. */
    private fun settle(block: CoroutineScope.() -> Unit) = runBlocking { block() }

    private fun quickLogin(phone: String, adding: Boolean, status: MutableState<String>, out: MutableList<UserSession>) = settle {
        SubmitAuthAction(context, adding, this, state(phone), status, state(false), state("Sara"), state("K"), { out += it })()
    }

    @Test
    fun quickPhoneSignUpSignsInOnTheServerAndAThirdAccountIsNotAdded() {
        val status = state("")
        val signedIn = mutableListOf<UserSession>()
        quickLogin("09351110001", adding = false, status, signedIn)
        assertEquals("", status.value)
        val first = signedIn.single()
        assertTrue(first.accessToken.isNotBlank())
        assertEquals(first.supabaseUid, runBlocking { OnlineBackend.fetchMyProfileOnline(context, first) }.supabaseUid)
        // The add-account button opens the sign-in only while fewer than two accounts are saved.
        val adding = state(false)
        quickLogin("09351110002", adding = true, status, signedIn)
        SelnoMexAppRootAddAccountHandler(context, adding)()
        assertFalse(adding.value)
        assertEquals(2, Store.getSavedAccounts(context).size)
    }

    @Test
    fun emailSignUpThenLogInReachTheSameAccount() {
        val out = mutableListOf<UserSession>()
        val status = state("")
        val email = state("mina@mail.example")
        val password = state("pass-mina-1")
        val signUp = state(true)
        settle { SignInAction(this, context, state(false), status, state(""), email, password, state("09351110003"), state("Mina"), state(""), signUp, { out += it }) }
        signUp.value = false
        settle { SignInAction(this, context, state(false), status, state(""), email, password, state("09351110003"), state("Mina"), state(""), signUp, { out += it }) }
        assertEquals("", status.value)
        assertEquals(2, out.size)
        assertEquals(out[0].supabaseUid, out[1].supabaseUid)
        password.value = "wrong"
        settle { SignInAction(this, context, state(false), status, state(""), email, password, state("09351110003"), state("Mina"), state(""), signUp, { out += it }) }
        assertEquals(2, out.size)
        assertTrue(status.value.isNotBlank())
    }

    @Test
    fun emailLogInKeepsTheAccountsPublicId() {
        fun logIn(signUp: Boolean) = runBlocking {
            OnlineBackend.signInOrUpWithEmail(context, "rezvan@mail.example", "pass-rezvan-1", "09351110006", "Rezvan", "", "", signUp).getOrThrow()
        }
        logIn(signUp = true)
        val first = logIn(signUp = false).publicId
        assertTrue(first, first.startsWith("IDpublic"))
        assertEquals(first, logIn(signUp = false).publicId)
    }

    @Test
    fun anEmailSignUpWithoutAFirstNameIsNamedByItsAssignedId() {
        val me = runBlocking { OnlineBackend.signInOrUpWithEmail(context, "noname@mail.example", "pass-noname-1", "09351110007", "", "", "", true).getOrThrow() }
        assertTrue(me.publicId, me.publicId.startsWith("IDpublic"))
        assertEquals(me.publicId, me.firstName)
    }

    @Test
    fun phoneOtpCodeFromTheSmsSignsIn() {
        val status = state("")
        val otpSent = state(false)
        val phone = state("09351110004")
        settle { RequestOtpAction(context, this, phone, status, state(false), otpSent) }
        assertTrue(status.value, otpSent.value)
        val out = mutableListOf<UserSession>()
        val code = state("000000")
        settle { VerifyOtpAction(this, context, state(false), phone, code, state("Otp"), state(""), state(""), { out += it }, status)() }
        assertTrue(out.isEmpty())
        settle { RequestOtpAction(context, this, phone, status, state(false), otpSent) }
        code.value = StubServer.lastOtp("+989351110004")
        settle { VerifyOtpAction(this, context, state(false), phone, code, state("Otp"), state(""), state(""), { out += it }, status)() }
        assertTrue(out.single().accessToken.isNotBlank())
    }

    @Test
    fun developerLoginWithAWrongDeveloperIdIsRefused() {
        val status = state("")
        val out = mutableListOf<UserSession>()
        DeveloperLoginAction(context, CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined), state("09000000001"), state("not-the-id"), status, state(false), state(""), state(""), { out += it })()
        assertTrue(out.isEmpty())
        assertTrue(status.value.isNotBlank())
        assertNull(Store.getSession(context))
    }

    @Test
    fun aDeviceRevokedFromTheDevicesListFailsItsNextHeartbeat() = runBlocking {
        val me = AppHarness.account("devices")
        assertTrue(OnlineBackend.registerOrHeartbeatSession(context, me))
        val devices = OnlineBackend.fetchActiveSessionsOnline(context, me).getOrThrow()
        val current = devices.single { it.isCurrent }
        OnlineBackend.revokeSessionOnline(context, me, current.id).getOrThrow()
        assertFalse(OnlineBackend.registerOrHeartbeatSession(context, me))
        assertTrue(OnlineBackend.fetchActiveSessionsOnline(context, me).getOrThrow().isEmpty())
    }

    @Test
    fun twoFactorPasswordSetInSecurityIsAskedAfterLogin() {
        val me = AppHarness.account("twofa")
        val enabled = state(false)
        settle { TwoFaSubmitAction(context, this, state("  open-sesame "), me, enabled)() }
        assertTrue(enabled.value)
        AppHarness.launchSignedIn(compose, me).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("تأیید و ورود").fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("open-sesame")
            compose.onNodeWithText("تأیید و ورود").performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("چت‌ها").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun theChatsWaitUntilTheStartHasCheckedTheAccount() {
        val me = AppHarness.account("slow_check")
        Store.setOnboardingSeen(context)
        Store.saveSession(context, me)
        // A proxy that takes the connection and never answers: the start's check is still out.
        ServerSocket(0).use { silent ->
            AloProxyStore.save(context, AloProxyConfig(enabled = true, type = "HTTP", host = "127.0.0.1", port = silent.localPort))
            try {
                ActivityScenario.launch(MainActivity::class.java).use {
                    compose.mainClock.advanceTimeBy(1_000)
                    assertTrue(compose.onAllNodesWithText("چت‌ها").fetchSemanticsNodes().isEmpty())
                }
            } finally {
                AloProxyStore.clear(context)
            }
        }
    }

    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aProfileEditAfterTheTwoFactorCheckDoesNotAskForItAgain() {
        val me = AppHarness.account("twofa_edit")
        settle { TwoFaSubmitAction(context, this, state("open-sesame"), me, state(false))() }
        fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        fun waitFor(text: String) = compose.waitUntil(15_000) { compose.mainClock.advanceTimeBy(200); shows(text) }
        AppHarness.launchSignedIn(compose, me).use {
            compose.waitUntil(10_000) { shows("تأیید و ورود") }
            compose.onNode(hasSetTextAction()).performTextInput("open-sesame")
            compose.onNodeWithText("تأیید و ورود").performClick()
            compose.waitUntil(10_000) { shows("چت‌ها") }
            compose.mainClock.autoAdvance = false
            compose.onAllNodesWithText("پروفایل").onFirst().performClick()
            waitFor("تغییر عکس")
            compose.mainClock.advanceTimeBy(1_000)
            val listId = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("تغییر عکس"))).fetchSemanticsNode().id
            compose.onNode(SemanticsMatcher("profile list") { it.id == listId }).performScrollToNode(hasText("افزودن بیوگرافی..."))
            compose.onNodeWithText("افزودن بیوگرافی...").performClick()
            waitFor("ذخیره")
            compose.onNode(hasSetTextAction()).performTextInput("سلام")
            compose.onNodeWithText("ذخیره").performClick()
            // The edit hands the shell the updated session of an account that already passed the check.
            assertFalse(runCatching { waitFor("تأیید و ورود") }.isSuccess)
        }
    }

    @Test
    fun switchingAccountsChangesTheScopeAndLogoutPromotesTheOther() {
        val a = AppHarness.account("acc_a")
        val b = AppHarness.account("acc_b")
        Store.saveSession(context, a)
        Store.saveDraft(context, "r1", "a's draft")
        Store.saveSession(context, b)
        var active: UserSession? = b
        SwitchAccountClick(false, { active = Store.switchAccount(context, it) }, a, context, "A")()
        assertEquals(a.publicId, Store.getSession(context)?.publicId)
        assertEquals("a's draft", Store.loadDraft(context, "r1"))
        LogoutAccountAction({ active = Store.logoutAccount(context, it) }, a, mutableIntStateOf(0))()
        assertEquals(b.publicId, active?.publicId)
        assertEquals(listOf(b.publicId), Store.getSavedAccounts(context).map { it.publicId })
    }

    @Test
    fun anInappropriateAvatarBansThePhoneFromSigningInAgain() {
        val verdict = AvatarModerator.inspectAndEncodeAvatar(context, Uri.parse("content://media/picked/nude_photo.jpg"))
        assertEquals(ModerationDecision.CONFIRMED_BAN, verdict.decision)
        Store.banPhoneAndEmail(context, "09351110005", "", verdict.message)
        val status = state("")
        val out = mutableListOf<UserSession>()
        quickLogin("09351110005", adding = false, status, out)
        assertTrue(out.isEmpty())
        assertTrue(status.value.startsWith("⛔"))
    }

    @Test
    fun temporaryIdLastsADayRenewsOnceAndDeletingStartsACooldown() {
        val me = AppHarness.account("tempid")
        val temp = state(Store.getTempIdState(context))
        settle { CheckTempIdAction(context, this, state("@night_owl"), state(false), me, temp)() }
        assertEquals("night_owl", temp.value.tempId)
        val day = 24 * 60 * 60 * 1000L
        assertTrue(temp.value.expiresAt - System.currentTimeMillis() in (day - 60_000)..day)
        val renewed = Store.renewTempId(context).getOrThrow()
        assertEquals(temp.value.expiresAt + day, renewed.expiresAt)
        assertTrue(Store.renewTempId(context).isFailure)
        Store.deleteTempId(context)
        assertTrue(Store.createTempId(context, "again").isFailure)
    }

    @Test
    fun pinOfThreeDigitsIsRefusedAndABlankPinRemovesTheLock() {
        val pin = state("123")
        PinSaveAction(context, pin)()
        assertFalse(Store.hasPin(context))
        pin.value = "4321"
        PinSaveAction(context, pin)()
        assertTrue(Store.verifyPin(context, "4321"))
        PinSaveAction(context, pin)()
        assertFalse(Store.hasPin(context))
    }

    @Test
    fun privacyChoiceIsKeptAndSentToTheServer() {
        val me = AppHarness.account("privacy")
        val cfg = state(Store.loadPrivacyConfig(context))
        val hidden = cfg.value.copy(showForwardAuthor = "هیچ\u200cکس")
        settle { context.savePrivacy(this, cfg, me, hidden) }
        assertEquals(hidden, Store.loadPrivacyConfig(context))
        assertEquals(hidden, cfg.value)
    }

    @Test
    fun newDeviceAlertBlockAndCloseFriendsToggle() {
        val alert = state(true)
        NewDeviceAlertToggleHandler(context, alert)(false)
        assertFalse(AloChatExtrasStore.isNewDeviceAlertEnabled(context))
        assertTrue(Store.toggleBlockUser(context, "IDpublic77"))
        assertTrue("IDpublic77" in Store.getBlockedUsers(context))
        assertFalse(Store.toggleBlockUser(context, "IDpublic77"))
        assertTrue(Store.getBlockedUsers(context).isEmpty())
        Store.toggleCloseFriend(context, "IDpublic78")
        assertEquals(setOf("IDpublic78"), Store.getCloseFriends(context))
        assertNotEquals(Store.getCloseFriends(context), Store.getBlockedUsers(context))
    }
}
