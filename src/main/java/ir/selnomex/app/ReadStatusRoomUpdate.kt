/*
 * Builds a room update that records a saved message as the room's latest entry, sent by me, with
 * status READ.
 */
package ir.selnomex.app

private class ReadStatusRoomUpdate(private val localSaved: ChatMessage) : (OnlineRoom) -> OnlineRoom {
    override fun invoke(room: OnlineRoom): OnlineRoom =
        room.copy(lastMessage = localSaved.text, lastTimestamp = localSaved.timestamp, lastMessageIsMine = true, lastMessageStatus = "READ")
}
