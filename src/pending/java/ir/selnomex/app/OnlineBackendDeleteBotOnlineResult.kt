package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import java.util.Locale

internal suspend fun OnlineBackend.deleteBotOnlineResult(
    context: Context,
    bot: CustomBot,
    session: UserSession
): Result<Pair<String, UserSession>> {
    // First, delete locally. Local deletion is independent from the network.
    Store.deleteCustomBot(context, bot.id)
    // The local delete above runs outside runCatching. It stays done even if the network call
    // fails, and its own exceptions are thrown rather than returned.
    return runCatching {
        val readySession = ensureOnlineSession(context, session)
        val safeHandleValue = URLEncoder.encode(bot.handle.lowercase(Locale.ROOT), "UTF-8")
        val ownerValue = URLEncoder.encode(readySession.supabaseUid, "UTF-8")
        // The owner_id filter limits the delete to the caller's own bot.
        executeAuthenticated(
            context,
            readySession,
            request(
                path = "/rest/v1/bots?handle=eq.$safeHandleValue&owner_id=eq.$ownerValue",
                accessToken = readySession.accessToken,
                method = "DELETE",
                body = null,
                prefer = "return=minimal"
            )
        )
    }
}
