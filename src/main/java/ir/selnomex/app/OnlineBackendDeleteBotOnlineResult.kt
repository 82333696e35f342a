/*
 * Deletes a custom bot on the device and then on the server, returning the authenticated call's
 * result or a failure.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.deleteBotOnline(
    context: Context,
    session: UserSession,
    bot: CustomBot
): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) {
    // First, delete locally. Local deletion is independent from the network.
    Store.deleteCustomBot(context, bot.id)
    // The local delete runs outside runCatching, so an exception from it reaches the caller
    // instead of the Result.
    runCatching {
        val readySession = ensureOnlineSession(context, session)
        // The server row is matched by lowercased handle and the current user's id, both
        // URL-encoded.
        val safeHandleValue = URLEncoder.encode(bot.handle.lowercase(Locale.ROOT), "UTF-8")
        val ownerValue = URLEncoder.encode(readySession.supabaseUid, "UTF-8")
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
