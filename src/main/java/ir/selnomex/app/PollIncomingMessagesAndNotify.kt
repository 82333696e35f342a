package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.pollIncomingMessagesAndNotify(
    context: Context,
    session: UserSession,
    currentlyOpenRoomId: String?
): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    val activeSession = OnlineBackend.ensureOnlineSession(context, session)
    // A failed room-list refresh is ignored, so the poll still runs over the rooms already stored.
    runCatching { OnlineBackend.fetchMyOnlineRooms(context, activeSession) }

    // Only the first 35 rooms that pass the filter are polled each time.
    val rooms = Store.getOnlineRooms(context)
        .filter { it.id != "SAVED_MESSAGES_LOCAL" && !it.isSecret && !it.id.startsWith("school_") && !it.id.startsWith("bot_") }
        .take(35)

    if (rooms.isEmpty()) return@runCatching

    val activeFeatures = FeatureStore.load(context)
    rooms.forEach { room ->
        // The open room is refreshed by its own screen.
        if (room.id == currentlyOpenRoomId) return@forEach

        val existingMessages = Store.getMessages(context, room.id).map { it.id }.toSet()
        // A fetch failure skips only this room, not the whole poll.
        val remoteMessages = runCatching {
            OnlineBackend.fetchOnlineMessages(context, room.id, activeSession.publicId, activeSession)
        }.getOrNull() ?: return@forEach

        val newIncomingMessages = remoteMessages.filterNot { message ->
            message.isMine || message.id in existingMessages
        }

        if (newIncomingMessages.isEmpty()) return@forEach

        val lastNewMessage = newIncomingMessages.last()
        Store.updateRoom(context, room.id) { currentRoom ->
            currentRoom.copy(
                lastMessage = lastNewMessage.text,
                lastTimestamp = lastNewMessage.timestamp,
                unreadCount = currentRoom.unreadCount + newIncomingMessages.size
            )
        }

        if (!room.isMuted) {
            AloSoundEngine.playMessageReceive(context)
            AloMessageNotifier.showIncomingMessage(
                context = context,
                roomId = room.id,
                messageId = lastNewMessage.id,
                senderTitle = room.title.ifBlank { lastNewMessage.senderPublicId },
                messageText = lastNewMessage.text
            )
        }

        if (activeFeatures.awayAutoReplyEnabled && activeFeatures.awayMessageText.isNotBlank() && room.type == "DM") {
            // One auto reply per incoming message; never answer another auto reply.
            val replyTriggerKey = "${room.id}_${lastNewMessage.id}"
            // add() runs first and returns false for a key already present, so the key is recorded
            // even when the prefix check blocks the reply.
            if (OnlineBackend.autoRepliedRooms.add(replyTriggerKey) && !lastNewMessage.text.startsWith("🤖 [پاسخ خودکار]")) {
                val awayReplyMessage = ChatMessage(
                    id = java.util.UUID.randomUUID().toString(),
                    chatId = room.id,
                    senderPublicId = activeSession.publicId,
                    text = "🤖 [پاسخ خودکار]: ${activeFeatures.awayMessageText.trim()}",
                    timestamp = System.currentTimeMillis(),
                    isMine = true,
                    channel = "ONLINE",
                    status = "READ"
                )
                // A failed send is swallowed and the key stays recorded, so it is not retried.
                runCatching {
                    OnlineBackend.sendOnlineMessage(context, room, awayReplyMessage, activeSession)
                }
            }
        }
    }
}
}
