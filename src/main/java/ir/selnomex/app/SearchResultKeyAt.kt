/*
 * Turns a per-pair key function into the index-based key that lazy lists ask for.
 */
package ir.selnomex.app

internal class SearchResultKeyAt(
    private val key: Function1<Pair<OnlineRoom, ChatMessage>, Any>,
    private val items: List<Pair<OnlineRoom, ChatMessage>>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
