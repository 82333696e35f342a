/*
 * Adapts a per-message content-type function to the index lookup that lazy lists expect, using the
 * given list.
 */
package ir.selnomex.app

private class ChatMessageContentTypeAt(
    private val contentType: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
