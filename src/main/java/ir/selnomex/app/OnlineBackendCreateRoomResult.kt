/*
 * Creates a chat room as a Result on the IO dispatcher, with thrown errors caught by runCatching.
 * Secret rooms are built and saved only on the device. Group and channel rooms are created on the
 * server through an authenticated RPC after the session is readied.
 */
package ir.selnomex.app

import android.content.Context
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.createRoom(
    context: Context,
    session: UserSession,
    title: String,
    handle: String,
    type: String,
    isSecret: Boolean = false
): Result<OnlineRoom> = withContext(Dispatchers.IO) { runCatching {
    if (isSecret) {
        // The secret_ prefix marks a local-only room, so deleteOnlineMessageForAll skips the
        // server for these ids.
        val secretId = "secret_" + UUID.randomUUID().toString().take(12)
        val finalTitle = title.trim()
        val finalHandle = "@e2ee_" + handle.trim().ifBlank { "chat" }
        val room = OnlineRoom(
            id = secretId,
            title = finalTitle,
            type = "SECRET",
            handle = finalHandle,
            isSecret = true,
            inviteCode = UUID.randomUUID().toString().take(10)
        )
        Store.saveOnlineRoom(context, room)
        room
    } else {
        require(type == "GROUP" || type == "CHANNEL") { "نوع اتاق نامعتبر است." }
        val readySession = ensureOnlineSession(context, session)
        // Example: "  @my room!" becomes "myroom"; if nothing is left, the last seven digits of
        // the current millisecond time form a room_ name.
        val finalHandle = handle
            .trim()
            .removePrefix("@")
            .filter { char -> char.isLetterOrDigit() || char == '_' }
            .ifBlank { "room_${System.currentTimeMillis().toString().takeLast(7)}" }
        val body = JSONObject()
            .put("p_type", type)
            .put("p_title", title.trim())
            .put("p_handle", finalHandle)
        val (responseText, _) = executeAuthenticated(
            context,
            readySession,
            request("/rest/v1/rpc/create_public_room", readySession.accessToken, "POST", body)
        )
        val rows = JSONArray(responseText)
        // An empty array becomes a failed Result rather than a room.
        if (rows.length() == 0) error("سرور اتاقی برنگرداند.")
        parseRoom(rows.getJSONObject(0)).copy(inviteCode = "messenger.example/join/$finalHandle")
    }
}
}
