package ir.selnomex.app

/** پاک کردن تاریخچهٔ یک گفت‌وگو در لیست محلی (تنها متن آخر پیام پاک می‌شود). */
object ClearChatHistoryLocalMapper : (OnlineRoom) -> OnlineRoom {
    override fun invoke(r: OnlineRoom): OnlineRoom = r.copy(lastMessage = "")
}
