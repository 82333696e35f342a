/*
 * Copies an OnlineRoom with a new last text.
 */
package ir.selnomex.app

private class OnlineRoomLastTextUpdate(
    private val txt: String,
    private val ts: Long,
    private val mine: Boolean
) : (OnlineRoom) -> OnlineRoom {
    /**
     * Blank text or a ts of zero or less keeps the current value, but mine always overwrites.
     */
    override fun invoke(cur: OnlineRoom): OnlineRoom = cur.copy(
        lastMessage = txt.ifBlank { cur.lastMessage },
        lastTimestamp = if (ts > 0L) ts else cur.lastTimestamp,
        lastMessageIsMine = mine
    )
}
