/*
 * Reports the ban to the server first, so the long toast and the logout callback, both given the
 * moderation message, run only after that call returns.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

suspend fun notifyForceBan(
    context: Context,
    session: UserSession,
    mod: ModerationResult,
    onForceBanLogout: (String) -> Unit
) {
    OnlineBackend.reportBanToServer(context, session, mod.message)
    Toast.makeText(context, "⛔ ${mod.message} حساب شما در سرور مسدود شد.", Toast.LENGTH_LONG).show()
    onForceBanLogout(mod.message)
}
