package ir.selnomex.app

// Maps a grid index to the key of the item at that index.
internal class FullMediaGalleryItemKey(
    private val key: Function1<ChatMessage, Any?>,
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    /**
     * The index must fall within items; the key lambda receives the message.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
