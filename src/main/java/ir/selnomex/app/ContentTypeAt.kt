package ir.selnomex.app

internal class ContentTypeAt(
    private val contentType: (OnlineRoom) -> Any?,
    private val items: List<OnlineRoom>,
) : (Int) -> Any? {
    /**
     * Reads the same list as RoomsRowKeyAt, so key and type always describe one room.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
