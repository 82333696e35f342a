package ir.selnomex.app

/**
 * Returning null for every index gives all rows one shared content type.
 */
internal class IndexedItemContentType(
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    // No content type is set; the item is only read so a bad index still fails
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
