/*
 * A key function that returns each message's id, so list items are keyed by id.
 */
package ir.selnomex.app

object ChatMessageIdKey : (ChatMessage) -> Any? {
    override fun invoke(it: ChatMessage) = it.id
}
