/*
 * Copies an OnlineRoom with a new last-message summary.
 */
package ir.selnomex.app

private class OnlineRoomLastMessageUpdate(
    private val plainBody: String,
    private val lastTs: Long,
    private val unread: Int,
    private val isMineLast: Boolean,
    private val lastIsRead: Boolean
) : (OnlineRoom) -> OnlineRoom {
    /**
     * A blank body or non-positive timestamp keeps the old value; the unread count and status are
     * always overwritten, the status being either READ or SENT.
     */
    override fun invoke(cur: OnlineRoom): OnlineRoom = cur.copy(
        lastMessage = plainBody.ifBlank { cur.lastMessage },
        lastTimestamp = if (lastTs > 0L) lastTs else cur.lastTimestamp,
        unreadCount = unread,
        lastMessageIsMine = if (plainBody.isNotBlank()) isMineLast else cur.lastMessageIsMine,
        lastMessageStatus = if (lastIsRead) "READ" else "SENT"
    )
}
