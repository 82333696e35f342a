package ir.selnomex.app

// Default content type: every item gets none.
internal object FullMediaGalleryItemNull : Function1<ChatMessage, Any?> {
    /**
     * Returning null for every item gives all items the same content type.
     */
    override fun invoke(message: ChatMessage): Any? = null
}
