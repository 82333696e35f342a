/*
 * Turns a list index into the key the caller builds from that index and its item.
 */
package ir.selnomex.app

internal class IndexedItemKey(
    private val items: List<ChatMessage>,
    private val key: (Int, ChatMessage) -> Any
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = key.invoke(index, items[index])
}
