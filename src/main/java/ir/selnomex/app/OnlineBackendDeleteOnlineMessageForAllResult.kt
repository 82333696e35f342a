/*
 * Deletes a message locally and, for server-backed rooms, on the server too, returning any error
 * as a failed Result.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.deleteOnlineMessageForAll(
    context: Context,
    roomId: String,
    messageId: String,
    session: UserSession
): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    Store.deleteMessageLocal(context, roomId, messageId)
    // Saved messages and secret_ or school_ rooms exist only on the device, so success is returned
    // with no network call.
    if (roomId == "SAVED_MESSAGES_LOCAL" || roomId.startsWith("secret_") || roomId.startsWith("school_")) return@runCatching
    val readySession = ensureOnlineSession(context, session)
    val safeMessageId = URLEncoder.encode(messageId, "UTF-8")
    executeAuthenticated(
        context,
        readySession,
        request(
            path = "/rest/v1/messages?id=eq.$safeMessageId",
            accessToken = readySession.accessToken,
            method = "DELETE",
            body = null,
            prefer = "return=minimal"
        )
    )
    Unit
}
}
