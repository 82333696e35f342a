package ir.selnomex.app

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DirectReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chatId = intent.getStringExtra("chat_id") ?: return
        val notifId = intent.getIntExtra("notif_id", 0)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val session = Store.getSession(context)

        if (intent.action == "ir.selnomex.app.ACTION_MARK_READ") {
            // Mark the room read locally first, then sync the read state online.
            Store.markRoomRead(context, chatId)
            // Zero is the default when no notif_id extra was passed, so no notification is
            // cancelled then.
            if (notifId != 0) manager.cancel(notifId)
            if (session != null) {
                // goAsync keeps the broadcast alive past onReceive until finish is called, so the
                // network sync can run on IO.
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        OnlineBackend.markRoomMessagesReadOnline(context.applicationContext, session, chatId)
                    } finally {
                        // Finish sits in finally so the broadcast is released even when the online
                        // call throws.
                        pending.finish()
                    }
                }
            }
            // Return here so the mark-read action never falls through into the reply path.
            return
        }

        val input = RemoteInput.getResultsFromIntent(intent)
        val text = input?.getCharSequence("key_direct_reply")?.toString()?.trim().orEmpty()
        // Blank or missing replies are dropped before anything is stored.
        if (text.isBlank()) return
        val senderId = session?.publicId ?: "من"
        val message = ChatMessage(
            id = UUID.randomUUID().toString(),
            chatId = chatId,
            senderPublicId = senderId,
            text = text,
            timestamp = System.currentTimeMillis(),
            isMine = true,
            channel = "ONLINE",
            // Shown as sending until sendOnlineMessage stores the copy the server took
            status = "SENDING"
        )
        Store.appendMessage(context, message)
        Store.updateRoom(context, chatId) { current ->
            current.copy(
                lastMessage = text,
                lastTimestamp = message.timestamp,
                unreadCount = 0,
                lastMessageIsMine = true,
                lastMessageStatus = "SENDING"
            )
        }
        if (notifId != 0) {
            manager.cancel(notifId)
        }
        val room = Store.getOnlineRooms(context).firstOrNull { it.id == chatId }
        // Without a session or a matching online room, the reply stays only in local storage and
        // is never sent.
        if (session != null && room != null) {
            val pending = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    runCatching { OnlineBackend.markRoomMessagesReadOnline(context.applicationContext, session, chatId) }
                    OnlineBackend.sendOnlineMessage(context.applicationContext, room, message, session)
                } finally {
                    pending.finish()
                }
            }
        }
    }
}
