/*
 * Sets a room's auto-delete timer in the local store and then, for rooms that sync, sends the same
 * value to the server's update_room_auto_delete RPC as an authenticated POST.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.updateRoomAutoDeleteOnline(
    context: Context,
    session: UserSession,
    roomId: String,
    seconds: Int
): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    // Written before the local-only check, so every room keeps the new timer locally, and a later
    // server failure does not undo it.
    Store.updateRoom(context, roomId) { it.copy(autoDeleteSec = seconds) }

    // Local-only rooms are not synced to the server.
    if (roomId == "SAVED_MESSAGES_LOCAL" || roomId.startsWith("secret_") || roomId.startsWith("school_")) {
        return@runCatching
    }

    val onlineSession = OnlineBackend.ensureOnlineSession(context, session)
    val json = JSONObject().put("p_room_id", roomId).put("p_seconds", seconds)
    OnlineBackend.executeAuthenticated(
        context,
        onlineSession,
        OnlineBackend.request(
            "/rest/v1/rpc/update_room_auto_delete",
            onlineSession.accessToken,
            "POST",
            json
        )
    )
}
}
