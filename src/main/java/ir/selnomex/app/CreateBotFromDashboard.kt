package ir.selnomex.app

import android.content.Context

/**
 * Creates the given bot on the backend; the result is ignored.
 */
suspend fun createBotFromDashboard(context: Context, session: UserSession, bot: CustomBot) {
    // Suspends until the call returns. A failed upload comes back inside the dropped Result; the bot stays saved locally.
    OnlineBackend.createBotOnline(context, session, bot)
}
