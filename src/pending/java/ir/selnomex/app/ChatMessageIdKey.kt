package ir.selnomex.app

/**
 * Uses the message id as the lazy-list key, so ids must be unique within one list.
 */
private class ChatMessageIdKey : (ChatMessage) -> Any? {
    override fun invoke(m: ChatMessage): Any? = m.id
}
