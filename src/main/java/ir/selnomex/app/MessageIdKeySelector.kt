/*
 * Key function that ignores the index and returns the message id.
 */
package ir.selnomex.app

private object MessageIdKeySelector : (Int, ChatMessage) -> Any {
    override fun invoke(index: Int, m: ChatMessage): Any = m.id
}
