/*
 * Edits a message's text locally first, then sends the new body and an edited_at timestamp to the
 * server with a PATCH, except for saved-messages, secret_ and school_ rooms, which stay local;
 * errors become a failed Result.
 */
package ir.selnomex.app

import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.editOnlineMessage(context: android.content.Context, roomId: String, messageId: String, newText: String, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    // The local update comes before the network call, so a server failure still leaves the new
    // text stored locally even though the Result is a failure.
    Store.updateMessageText(context, roomId, messageId, newText)

    if (roomId != "SAVED_MESSAGES_LOCAL" && !roomId.startsWith("secret_") && !roomId.startsWith("school_")) {
        val online = OnlineBackend.ensureOnlineSession(context, session)
        val body = JSONObject()
            .put("body", newText)
            .put("edited_at", OnlineBackend.utcIso(System.currentTimeMillis()))
        OnlineBackend.executeAuthenticated(
            context,
            online,
            OnlineBackend.request(
                "/rest/v1/messages?id=eq.${java.net.URLEncoder.encode(messageId, "UTF-8")}",
                online.accessToken,
                method = "PATCH",
                body = body,
                prefer = "return=minimal"
            )
        )
    }
    // Makes the block's value Unit to match Result<Unit>.
    Unit
}
}
