package ir.selnomex.app

/** جایگذاری گفتگو در پوشهٔ انتخاب‌شده */
internal class SetRoomFolder(
    private val folder: String,
) : (OnlineRoom) -> OnlineRoom {
    /**
     * Overwrites any earlier folder. Every room passed gets this same folder.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(folder = folder)
}
