/*
 * Builds a room update that records a saved message as the room's latest entry, sent by me, with
 * status SENT.
 */
package ir.selnomex.app

private class SentStatusRoomUpdate(private val saved: ChatMessage) : (OnlineRoom) -> OnlineRoom {
    override fun invoke(room: OnlineRoom): OnlineRoom =
        room.copy(lastMessage = saved.text, lastTimestamp = saved.timestamp, lastMessageIsMine = true, lastMessageStatus = "SENT")
}
