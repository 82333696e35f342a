package ir.selnomex.app

// Helper: آپدیت پیش‌نمایش اتاق با پیام آخر
private class RoomPreviewUpdate(
    private val msg: ChatMessage,
    private val mirrored: ChatMessage
) : (OnlineRoom) -> OnlineRoom {
    /**
     * The preview keeps at most 45 characters, with the time taken from the mirrored copy.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(
        lastMessage    = "📢 ${msg.text.take(45)}",
        lastTimestamp  = mirrored.timestamp
    )
}
