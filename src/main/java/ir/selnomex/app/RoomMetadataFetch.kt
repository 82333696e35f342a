/*
 * Loads a room's pinned message text, pin-for-both flag and auto-delete seconds from the REST
 * backend. It writes them into the local Store through RoomMetadataUpdate and then returns them as
 * a Triple. Local, secret and school rooms return null without any network call, and so does any
 * thrown failure.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchRoomMetadataOnline(
    context: Context,
    currentSession: UserSession,
    roomId: String
): Triple<String, Boolean, Int>? = withContext(Dispatchers.IO) {
    if (roomId == "SAVED_MESSAGES_LOCAL" || roomId.startsWith("secret_") || roomId.startsWith("school_")) return@withContext null
    runCatching {
        val session = OnlineBackend.ensureOnlineSession(context, currentSession)
        val encoded = URLEncoder.encode(roomId, "UTF-8")
        val (response) = OnlineBackend.executeAuthenticated(
            context,
            session,
            OnlineBackend.request("/rest/v1/rooms?id=eq.$encoded&select=pinned_message_text,pinned_for_both,auto_delete_seconds&limit=1", session.accessToken)
        )
        // An empty result array gives null and leaves the Store untouched; missing fields fall
        // back to "", false and 0.
        val item = JSONArray(response).optJSONObject(0) ?: return@runCatching null
        val pinText = item.optString("pinned_message_text", "")
        val pinBoth = item.optBoolean("pinned_for_both", false)
        val autoDel = item.optInt("auto_delete_seconds", 0)
        // The cache is updated before returning, so callers reading Store afterwards see the
        // merged values.
        Store.updateRoom(context, roomId, RoomMetadataUpdate(pinBoth, pinText, autoDel))
        Triple(pinText, pinBoth, autoDel)
    }.getOrNull()
}
