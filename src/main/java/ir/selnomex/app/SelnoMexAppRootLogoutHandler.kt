/*
 * Logs out the given account in a coroutine, so invoke returns before any state changes.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelnoMexAppRootLogoutHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val pendingTwoFaHash: MutableState<String?>,
    private val twoFaPassedForUid: MutableState<String>,
    private val session: MutableState<UserSession?>,
) : (UserSession) -> Unit {
    override fun invoke(target: UserSession) {
        scope.launch {
            // Presence is sent for the target while it is still logged in, before Store removes
            // it.
            OnlineBackend.setOfflinePresence(context, target)
            // Both two-factor values are cleared before the session changes, so nothing from the
            // old account carries over.
            pendingTwoFaHash.value = null
            twoFaPassedForUid.value = ""
            // The current session becomes whatever Store.logoutAccount returns, which may be null.
            session.value = Store.logoutAccount(context, target)
        }
    }
}
