/*
 * Reloads a room's messages from the server into Compose state and, unless stealth mode is on,
 * marks them read.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

suspend fun refreshChatMessages(
    context: Context,
    room: OnlineRoom,
    session: UserSession,
    messages: MutableState<List<ChatMessage>>,
    stealthModeOn: MutableState<Boolean>
) {
    // Any failure, from the fetch or the read mark, is swallowed, and a failed fetch leaves the
    // old list in place.
    runCatching {
        val fromServer = OnlineBackend.fetchOnlineMessages(
            context,
            room.id,
            session.publicId,
            session
        )
        messages.value = fromServer
        // Read receipts are only sent when stealth mode is off
        if (!stealthModeOn.value) {
            OnlineBackend.markRoomMessagesReadOnline(context, session, room.id)
        }
    }
}
