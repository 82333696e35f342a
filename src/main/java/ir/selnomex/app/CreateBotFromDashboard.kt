package ir.selnomex.app

import android.content.Context

/**
 * Creates the given bot on the backend; the result is ignored.
 */
suspend fun createBotFromDashboard(context: Context, session: UserSession, bot: CustomBot) {
    // Suspends until the call returns. Any exception it throws reaches the caller.
    OnlineBackend.createBotOnline(context, session, bot)
}
