/*
 * Turns a per-message key function into an index-based one over the given list.
 */
package ir.selnomex.app

private class ChatMessageKeyAt(
    private val key: (ChatMessage) -> Any?,
    private val items: List<ChatMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
