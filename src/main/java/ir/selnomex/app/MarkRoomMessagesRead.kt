package ir.selnomex.app

import android.content.Context

// Marks the room's messages as read on the server.
internal class MarkRoomMessagesRead(
    private val context: Context,
    private val session: UserSession,
    private val room: OnlineRoom,
) {
    /**
     * Uses the room captured at construction; errors from the backend call propagate to the
     * caller.
     */
    suspend operator fun invoke() { OnlineBackend.markRoomMessagesReadOnline(context, session, room.id) }
}
