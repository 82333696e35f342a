/*
 * Binds one message to the open-image callback, so a click opens that message.
 */
package ir.selnomex.app

internal class FullMediaGalleryOpen(
    private val onOpenImage: Function1<ChatMessage, kotlin.Unit>,
    private val message: ChatMessage
) : Function0<Unit> {
    override fun invoke() {
        onOpenImage.invoke(message)
    }
}
