/*
 * Checks three sign-in guards against the real actions, with Robolectric standing in for the
 * device. Five wrong PINs lock the screen, a phone already saved as an account is refused as a
 * second account, and a banned phone is refused both sign-in and a code request. Each test drives
 * the action by hand through the state holders it passes in, then reads those holders and the
 * Store.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthAndSecurityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined starts launched work at once on the calling thread, so each action's effects can
     * be checked right after the call returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Only the phone, the adding-account flag and the two observed results vary; the name fields
     * are fixed, and a successful login appends its session to loggedIn.
     */
    private fun quickLogin(phone: String, isAddingAccount: Boolean, status: androidx.compose.runtime.MutableState<String>, loggedIn: MutableList<UserSession>) =
        SubmitAuthAction(
            context, isAddingAccount, scope, mutableStateOf(phone), status, mutableStateOf(false),
            mutableStateOf("Ali"), mutableStateOf("B"), { loggedIn += it }
        )

    @Test
    fun fiveWrongPinsLockTheScreenForThirtySeconds() {
        Store.setPin(context, "2468")
        val entered = mutableStateOf("")
        val failed = mutableIntStateOf(0)
        val lockSeconds = mutableIntStateOf(0)
        var unlocked = false
        val unlock = PinLockUnlockAction(context, { unlocked = true }, entered, failed, mutableIntStateOf(0), lockSeconds, mutableStateOf(""))
        // Four wrong entries stay under the limit: lockSeconds is still 0 after them.
        repeat(4) { entered.value = "1111"; unlock() }
        assertEquals(0, lockSeconds.intValue)
        // The fifth wrong entry sets the lock to 30 seconds.
        entered.value = "1111"; unlock()
        assertEquals(30, lockSeconds.intValue)
        assertFalse(unlocked)
        // The correct PIN, entered right after the lock is set, still unlocks in this call.
        entered.value = "2468"; unlock()
        assertTrue(unlocked)
    }

    @Test
    fun thePhoneOfASavedAccountIsRefusedAsSecondAccount() {
        Store.saveSession(context, UserSession(publicId = "IDpublic21", phone = "09123334444", firstName = "A", lastName = "", isDeveloper = false))
        val status = mutableStateOf("")
        val loggedIn = mutableListOf<UserSession>()
        // The trailing () runs the action that quickLogin returns.
        quickLogin("09123334444", isAddingAccount = true, status, loggedIn)()
        assertTrue(status.value.isNotBlank())
        assertTrue(loggedIn.isEmpty())
        assertEquals(1, Store.getSavedAccounts(context).size)
    }

    @Test
    fun aBannedPhoneCanNeitherSignInNorAskForACode() {
        Store.banPhoneAndEmail(context, "09125556666", "", "مسدود")
        val status = mutableStateOf("")
        val loggedIn = mutableListOf<UserSession>()
        quickLogin("09125556666", isAddingAccount = false, status, loggedIn)()
        // The status is the reason given to banPhoneAndEmail with a "⛔ " prefix, and no account is
        // saved.
        assertEquals("⛔ مسدود", status.value)
        assertTrue(loggedIn.isEmpty())
        assertTrue(Store.getSavedAccounts(context).isEmpty())

        val otpSent = mutableStateOf(false)
        status.value = ""
        RequestOtpAction(context, scope, mutableStateOf("09125556666"), status, mutableStateOf(false), otpSent)
        assertEquals("⛔ مسدود", status.value)
        assertFalse(otpSent.value)
    }
}
