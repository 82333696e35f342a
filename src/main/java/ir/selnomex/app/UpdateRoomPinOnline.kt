/*
 * Saves a room's pinned message locally, then sends it to the update_room_pin RPC only when the
 * pin applies to both sides of a room that syncs.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.updateRoomPinOnline(
    context: Context,
    session: UserSession,
    roomId: String,
    messageText: String,
    forBoth: Boolean
): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    // Saved even when forBoth is false, so a one-sided pin stays on this device only.
    Store.updateRoom(context, roomId) { it.copy(pinnedMessageText = messageText, pinnedForBoth = forBoth) }

    // Only pins shared with both sides of a synced room go to the server.
    if (!forBoth || roomId == "SAVED_MESSAGES_LOCAL" || roomId.startsWith("secret_") || roomId.startsWith("school_")) {
        return@runCatching
    }

    val onlineSession = OnlineBackend.ensureOnlineSession(context, session)
    // p_for_both can be the literal true because the guard above has already returned when forBoth
    // is false.
    val json = JSONObject().put("p_room_id", roomId).put("p_message_text", messageText).put("p_for_both", true)
    OnlineBackend.executeAuthenticated(
        context,
        onlineSession,
        OnlineBackend.request(
            "/rest/v1/rpc/update_room_pin",
            onlineSession.accessToken,
            "POST",
            json
        )
    )
}
}
