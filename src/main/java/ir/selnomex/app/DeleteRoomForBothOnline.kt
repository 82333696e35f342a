/*
 * Deletes a chat room on the server and then removes its local history and room record, running on
 * the IO dispatcher and returning any failure as a failed Result. Rooms with the saved-messages id
 * or a secret_, school_ or bot_ prefix skip the network and are only cleared locally. Server
 * deletion first tries the delete_room_for_both RPC, and only if that throws does it delete the
 * room's messages and then the room row directly.
 */
package ir.selnomex.app

import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- پاک‌سازی کامل گفتگو در ابر ---
internal suspend fun OnlineBackend.deleteRoomForBothOnline(context: android.content.Context, roomId: String, session: UserSession): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    if (roomId != "SAVED_MESSAGES_LOCAL" && !roomId.startsWith("secret_") && !roomId.startsWith("school_") && !roomId.startsWith("bot_")) {
        val online = OnlineBackend.ensureOnlineSession(context, session)
        // The RPC failure is caught here so it triggers the fallback instead of ending the
        // function, while failures in the fallback requests still propagate.
        val rpcResult = runCatching {
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/rpc/delete_room_for_both", online.accessToken, method = "POST", body = JSONObject().put("p_room_id", roomId)))
        }
        // Fall back to deleting messages and the room directly when the RPC call fails
        if (rpcResult.isFailure) {
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/messages?room_id=eq.${java.net.URLEncoder.encode(roomId, "UTF-8")}", online.accessToken, method = "DELETE", body = null, prefer = "return=minimal"))
            OnlineBackend.executeAuthenticated(context, online, OnlineBackend.request("/rest/v1/rooms?id=eq.${java.net.URLEncoder.encode(roomId, "UTF-8")}", online.accessToken, method = "DELETE", body = null, prefer = "return=minimal"))
        }
    }
    // Local cleanup runs only when the server steps succeeded or were skipped, so an exception
    // above leaves local data untouched.
    Store.clearChatHistoryLocal(context, roomId)
    Store.deleteOnlineRoom(context, roomId)
}
}
