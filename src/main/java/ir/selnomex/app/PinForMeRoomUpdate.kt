package ir.selnomex.app

internal class PinForMeRoomUpdate(
    private val m: ChatMessage
) : (OnlineRoom) -> OnlineRoom {
    /**
     * Sets the room's pinned text to the message and clears pinnedForBoth.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(pinnedMessageText = m.text, pinnedForBoth = false)
}
