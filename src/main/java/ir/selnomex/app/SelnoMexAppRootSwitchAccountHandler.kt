/*
 * Switches to another stored account and resets its two-factor marker.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SelnoMexAppRootSwitchAccountHandler(
    private val context: Context,
    private val twoFaPassedForUid: MutableState<String>,
    private val session: MutableState<UserSession?>,
) : (UserSession) -> Unit {
    override fun invoke(target: UserSession) {
        // Cleared before switching, so a marker from the previous account is not applied to the
        // new one.
        twoFaPassedForUid.value = ""
        // The session shown is the one returned by Store.switchAccount, not the target passed in.
        session.value = Store.switchAccount(context, target)
    }
}
