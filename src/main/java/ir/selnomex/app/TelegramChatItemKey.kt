package ir.selnomex.app

// Key lookup for a lazy `items(list)` call: maps an item index to the key of the item at that index.
internal class TelegramChatItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * An index outside the items list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? =
        key(items[index])
}
