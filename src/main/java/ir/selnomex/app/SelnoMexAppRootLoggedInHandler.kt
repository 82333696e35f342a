/*
 * Accepts a newly logged-in session, saves it, and makes it the current session.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SelnoMexAppRootLoggedInHandler(
    private val context: Context,
    private val twoFaPassedForUid: MutableState<String>,
    private val addingAccount: MutableState<Boolean>,
    private val session: MutableState<UserSession?>,
) : (UserSession) -> Unit {
    override fun invoke(loggedInSession: UserSession) {
        // Saved before publishing, so the stored session matches the one the UI switches to.
        Store.saveSession(context, loggedInSession)
        // Clears the two-factor marker and closes any add-account flow before the new session
        // appears.
        twoFaPassedForUid.value = ""
        addingAccount.value = false
        session.value = loggedInSession
    }
}
