/*
 * Loads up to 250 of an online room's newest messages and turns them into ChatMessage objects.
 * Fields the server does not send are carried over from the locally stored copies. Local-only
 * rooms return what Store holds and skip the network, as does a room whose session cannot be
 * brought online. Rows arrive newest first and are walked oldest first, and expired rows are
 * dropped. The result is saved for the room, and the newest kept message becomes the room's
 * preview.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchOnlineMessages(
    context: Context,
    roomId: String,
    myPublicId: String,
    session: UserSession
): List<ChatMessage> = withContext(Dispatchers.IO) {

    if (
        roomId == "SAVED_MESSAGES_LOCAL" ||
        roomId.startsWith("secret_") ||
        roomId.startsWith("school_") ||
        roomId.startsWith("bot_")
    ) {
        return@withContext Store.getMessages(context, roomId)
    }

    val activeSession = runCatching {
        OnlineBackend.ensureOnlineSession(context, session)
    }.getOrNull() ?: return@withContext Store.getMessages(context, roomId)

    val encodedRoom = URLEncoder.encode(roomId, "UTF-8")

    val fullUrl =
        "/rest/v1/messages" +
                "?room_id=eq.$encodedRoom" +
                "&select=id,sender_id,sender_public_id,body,reply_to,forwarded_from,message_type,media_url,media_duration_ms,edited_at,is_pinned,is_silent,is_read,read_at,expires_at,topic_name,view_count,created_at" +
                "&order=created_at.desc" +
                "&limit=250"

    // This query is the same except that it leaves out is_read and read_at. It is used when the
    // first request throws, and every message it returns gets status SENT.
    val fallbackUrl =
        "/rest/v1/messages" +
                "?room_id=eq.$encodedRoom" +
                "&select=id,sender_id,sender_public_id,body,reply_to,forwarded_from,message_type,media_url,media_duration_ms,edited_at,is_pinned,is_silent,expires_at,topic_name,view_count,created_at" +
                "&order=created_at.desc" +
                "&limit=250"

    val body = try {
        OnlineBackend.executeAuthenticated(
            context,
            activeSession,
            OnlineBackend.request(fullUrl, activeSession.accessToken)
        ).first
    } catch (_: Exception) {
        OnlineBackend.executeAuthenticated(
            context,
            activeSession,
            OnlineBackend.request(fallbackUrl, activeSession.accessToken)
        ).first
    }

    val array = JSONArray(body)

    val oldMessages = Store.getMessages(context, roomId)
    // Stored messages, looked up by id, supply the reply ids, local media path, reactions and poll
    // data.
    val oldById = oldMessages.associateBy { it.id }.toMutableMap()
    val now = System.currentTimeMillis()

    val onlineMessages = mutableListOf<ChatMessage>()

    // Reading the descending rows backwards stores messages oldest to newest. For example, with
    // three rows, index 2 (the oldest) is added first.
    for (i in array.length() - 1 downTo 0) {
        val obj = array.getJSONObject(i)

        val expiresAtText = if (obj.isNull("expires_at")) "" else obj.optString("expires_at", "")
        val expiresAt = if (expiresAtText.isNotBlank()) {
            OnlineBackend.parseUtcIso(expiresAtText)
        } else {
            0L
        }

        // Expired messages are skipped, so they are left out of the list saved below. An expiry of
        // 0 means the message never expires.
        if (expiresAt > 0L && expiresAt < now) {
            continue
        }

        // A row with no id gets a random UUID, which matches no stored message, so none of its
        // local fields carry over.
        val id = obj.optString("id", UUID.randomUUID().toString())
        val old = oldById[id]

        // A parse result that is not above 0 falls back to the current time.
        val timestamp =
            OnlineBackend.parseUtcIso(obj.optString("created_at", "")).takeIf { it > 0L } ?: now

        val senderId = obj.optString("sender_id", "")
        val senderPublicId = obj.optString("sender_public_id", "").ifBlank { "کاربر" }

        // Ownership compares the auth uid when both sides have one. Otherwise the sender's public
        // id is matched, ignoring case, against the caller's public id or the session's public id.
        val mine = when {
            senderId.isNotBlank() && activeSession.supabaseUid.isNotBlank() -> {
                senderId.equals(activeSession.supabaseUid, ignoreCase = true)
            }

            else -> {
                senderPublicId.equals(myPublicId, ignoreCase = true) ||
                        senderPublicId.equals(activeSession.publicId, ignoreCase = true)
            }
        }

        val isRead = obj.optBoolean("is_read", false) || (
                !obj.isNull("read_at") &&
                        obj.optString("read_at", "").isNotBlank()
                )

        val rawBody = obj.optString("body", "")
        val decryptedBody = OnlineBackend.decryptOnlineE2eeIfNeeded(context, roomId, rawBody)

        val replyToRaw = obj.optString("reply_to", "")
        // A second quoted text may follow a ⟪R2⟫ marker on a new line. The part before the marker
        // is the first reply text. Without the marker, the second text is kept from the stored
        // copy.
        val replyToText = replyToRaw.substringBefore("\n⟪R2⟫")

        val replyToText2 =
            if (replyToRaw.contains("\n⟪R2⟫")) {
                replyToRaw.substringAfter("\n⟪R2⟫")
            } else {
                old?.replyToText2.orEmpty()
            }

        val msg = ChatMessage(
            id = id,
            chatId = roomId,
            senderPublicId = senderPublicId,
            text = decryptedBody,
            timestamp = timestamp,
            isMine = mine,
            channel = "ONLINE",

            replyToText = replyToText,
            replyToId = old?.replyToId.orEmpty(),
            replyToText2 = replyToText2,
            replyToId2 = old?.replyToId2.orEmpty(),
            forwardedFrom = obj.optString("forwarded_from", ""),
            messageType = obj.optString("message_type", "TEXT"),
            mediaUrl = obj.optString("media_url", ""),
            mediaLocalPath = old?.mediaLocalPath.orEmpty(),
            mediaDurationMs = obj.optInt("media_duration_ms", 0),
            isEdited =
                !obj.isNull("edited_at") &&
                        obj.optString("edited_at").isNotBlank(),
            isPinned = obj.optBoolean("is_pinned", false),
            isSilent = obj.optBoolean("is_silent", false),
            expiresAt = expiresAt,
            topicName = obj.optString("topic_name", ""),
            viewCount = obj.optInt("view_count", 1),
            status = if (isRead) "READ" else "SENT",

            reactions = old?.reactions ?: emptyMap(),

            pollOptions = old?.pollOptions ?: emptyList(),
            pollVotes = old?.pollVotes ?: emptyMap(),
            pollIsQuiz = old?.pollIsQuiz ?: false,
            pollCorrectIndex = old?.pollCorrectIndex ?: -1
        )

        onlineMessages += msg
    }

    // The list is saved even when it is empty, but the room preview only changes when at least one
    // message was kept.
    Store.saveMessages(context, roomId, onlineMessages)

    if (onlineMessages.isNotEmpty()) {
        // Because the descending query rows are read in reverse, the last element is the newest.
        val last = onlineMessages.last()

        Store.updateRoom(
            context,
            roomId
        ) {
            it.copy(
                lastMessage = last.text,
                lastTimestamp = last.timestamp,
                lastMessageIsMine = last.isMine,
                lastMessageStatus = last.status
            )
        }
    }

    onlineMessages
}
