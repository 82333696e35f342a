/*
 * Deletes a room's messages on the server and then clears them locally, capturing any exception in
 * the Result.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.clearChatHistoryForBothOnline(context: Context, roomId: String, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) {
    runCatching {
        // Saved messages and rooms prefixed secret_, school_ or bot_ skip the server and are only
        // cleared locally.
        if (roomId != "SAVED_MESSAGES_LOCAL" && !roomId.startsWith("secret_") && !roomId.startsWith("school_") && !roomId.startsWith("bot_")) {
            val ensured = OnlineBackend.ensureOnlineSession(context, session)
            val req = OnlineBackend.request(
                "/rest/v1/messages?room_id=eq.${URLEncoder.encode(roomId, "UTF-8")}",
                ensured.accessToken,
                "DELETE",
                null,
                "return=minimal"
            )
            OnlineBackend.executeAuthenticated(context, ensured, req)
        }
        // This runs only after the server delete succeeds; if it throws, local history stays
        // intact.
        Store.clearChatHistoryLocal(context, roomId)
    }
}
