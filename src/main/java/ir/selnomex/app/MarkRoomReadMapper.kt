package ir.selnomex.app

/** مسح نشانگر «خوانده‌نشده» گفت‌وگو. */
object MarkRoomReadMapper : (OnlineRoom) -> OnlineRoom {
    override fun invoke(r: OnlineRoom): OnlineRoom = r.copy(unreadCount = 0)
}
