package ir.selnomex.app

// Uses the message id as the grid item key.
internal object FullMediaGalleryId : Function1<ChatMessage, Any?> {
    /**
     * Lazy grid keys must be unique, so message ids must not repeat.
     */
    override fun invoke(message: ChatMessage): Any? = (message.id)
}
