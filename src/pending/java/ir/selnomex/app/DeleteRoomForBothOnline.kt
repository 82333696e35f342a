package ir.selnomex.app

import org.json.JSONObject

// --- پاک‌سازی کامل گفتگو در ابر ---
suspend fun deleteRoomForBothOnline(roomId: String, context: android.content.Context, session: UserSession): Result<Unit> = runCatching {
    // Saved-messages, secret_, school_ and bot_ rooms skip the server entirely; only local data is
    // cleared for them.
    if (roomId != "SAVED_MESSAGES_LOCAL" && !roomId.startsWith("secret_") && !roomId.startsWith("school_") && !roomId.startsWith("bot_")) {
        val online = OnlineBackend.ensureOnlineSession(context, session)
        val rpcResult = runCatching {
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/rpc/delete_room_for_both", online.accessToken, method = "POST", jsonBody = JSONObject().put("p_room_id", roomId)))
        }
        // Fall back to deleting messages and the room directly when the RPC call fails
        if (rpcResult.isFailure) {
            // Messages are deleted before the room row. Errors here are not caught, so the whole
            // call fails and local data stays.
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/messages?room_id=eq.${java.net.URLEncoder.encode(roomId, "UTF-8")}", online.accessToken, method = "DELETE", jsonBody = null, extraPrefer = "return=minimal"))
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/rooms?id=eq.${java.net.URLEncoder.encode(roomId, "UTF-8")}", online.accessToken, method = "DELETE", jsonBody = null, extraPrefer = "return=minimal"))
        }
    }
    // Local clearing runs only after the server deletion succeeded or was skipped.
    Store.clearChatHistoryLocal(context, roomId)
    Store.deleteOnlineRoom(context, roomId)
}
