package ir.selnomex.app

// Maps a grid index to the content type of the item at that index.
internal class FullMediaGalleryItemContentType(
    private val contentType: Function1<ChatMessage, Any?>,
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    /**
     * Looks up by index; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
