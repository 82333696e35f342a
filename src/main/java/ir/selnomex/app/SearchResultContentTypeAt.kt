/*
 * Wraps a per-pair content-type function so that a lazy list can call it with an index into items.
 */
package ir.selnomex.app

internal class SearchResultContentTypeAt(
    private val contentType: Function1<Pair<OnlineRoom, ChatMessage>, Any?>,
    private val items: List<Pair<OnlineRoom, ChatMessage>>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
