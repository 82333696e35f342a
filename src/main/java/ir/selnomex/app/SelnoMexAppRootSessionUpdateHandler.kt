/*
 * Saves an updated session and then publishes it as the current session.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SelnoMexAppRootSessionUpdateHandler(
    private val context: Context,
    private val session: MutableState<UserSession?>,
) : (UserSession) -> Unit {
    override fun invoke(updated: UserSession) {
        // Saving first keeps the stored copy no older than the one shown.
        Store.saveSession(context, updated)
        session.value = updated
    }
}
