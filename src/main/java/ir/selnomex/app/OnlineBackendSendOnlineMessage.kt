/*
 * Sends a chat message and keeps a local copy. The saved-messages room, secret rooms and rooms
 * whose id starts with "school_" or "bot_" are only stored locally. Every other room first gets a
 * POST to the messages endpoint and is stored only after that returns. Both paths append the
 * message through Store, refresh the room preview with Store.updateRoom and return the stored
 * copy. Work runs on the IO dispatcher, and any exception becomes a failed Result, so a failed
 * send stores nothing.
 */
package ir.selnomex.app

import android.content.Context
import kotlin.text.startsWith
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.sendOnlineMessage(context: Context, room: OnlineRoom, msg: ChatMessage, session: UserSession, localPlainOverride: String? = null): Result<ChatMessage> = withContext(Dispatchers.IO) { runCatching {
        // The local copy may carry a plain-text override; the server always receives the original message.
        val sendMsg = if (localPlainOverride != null) msg.copy(text = localPlainOverride) else msg
        // These rooms never reach the server, and the copy is marked READ at once.
        if (room.id == "SAVED_MESSAGES_LOCAL" || room.isSecret || room.id.startsWith("school_") || room.id.startsWith("bot_")) {
            val saved = sendMsg.copy(status = "READ")
            Store.appendMessage(context, saved)
            Store.updateRoom(context, room.id) { it.copy(lastMessage = saved.text, lastTimestamp = saved.timestamp, unreadCount = 0, lastMessageIsMine = true, lastMessageStatus = saved.status) }
            return@runCatching saved
        }
        // The request body and the request itself use the session returned here, not the one
        // passed in.
        val validSession = OnlineBackend.ensureOnlineSession(context, session)
        val body = JSONObject().apply {
            put("id", msg.id)
            put("room_id", room.id)
            put("sender_id", validSession.supabaseUid)
            put("sender_public_id", validSession.publicId)
            // Blank text is replaced with a fixed media placeholder, so the server never gets an
            // empty body.
            put("body", msg.text.ifBlank { "📎 رسانه" })
            // A second reply text is joined to the first with a newline and the ⟪R2⟫ marker, so
            // "hi" and "yo" become "hi\n⟪R2⟫yo".
            put("reply_to", if (msg.replyToText2.isNotBlank()) msg.replyToText + "\n⟪R2⟫" + msg.replyToText2 else msg.replyToText)
            put("forwarded_from", msg.forwardedFrom)
            put("message_type", msg.messageType)
            put("media_url", msg.mediaUrl)
            put("media_duration_ms", msg.mediaDurationMs)
            put("is_silent", msg.isSilent)
            put("topic_name", msg.topicName)
            // Zero or negative means no expiry, and the field is left out.
            if (msg.expiresAt > 0L) put("expires_at", OnlineBackend.utcIso(msg.expiresAt))
        }
        OnlineBackend.executeAuthenticated(context, validSession, OnlineBackend.request("/rest/v1/messages", validSession.accessToken, "POST", body, "return=minimal"))
        // SENT is set only when the POST returned without throwing.
        val saved = sendMsg.copy(status = "SENT")
        Store.appendMessage(context, saved)
        Store.updateRoom(context, room.id) { it.copy(lastMessage = saved.text, lastTimestamp = saved.timestamp, unreadCount = 0, lastMessageIsMine = true, lastMessageStatus = saved.status) }
        saved
    }
}
