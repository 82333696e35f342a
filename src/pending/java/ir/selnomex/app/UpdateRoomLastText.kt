package ir.selnomex.app

internal class UpdateRoomLastText(
    private val m: ChatMessage
) : (OnlineRoom) -> OnlineRoom {
    /**
     * Sets the room's text to the pinned message and clears pinnedForAll.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(text = m.text, pinnedForAll = false)
}
