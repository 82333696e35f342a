/*
 * Copies a room, setting its preview to the emoji-prefixed comment and its time to the comment's.
 */
package ir.selnomex.app

internal class RoomWithLastComment(
    private val t: String,
    private val cMsg: ChatMessage,
) : (OnlineRoom) -> OnlineRoom {
    override fun invoke(it: OnlineRoom): OnlineRoom {
        return it.copy(lastMessage = "💬 " + t, lastTimestamp = cMsg.timestamp)
    }
}
