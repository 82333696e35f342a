package ir.selnomex.app

/** On-device helpers for group chats. */
object GroupSmartTools {
    /**
     * A short local summary: how many messages and from whom (most active first), then the
     * latest few text messages, each cut to one line.
     */
    fun summarizeMessages(messages: List<ChatMessage>): String {
        val texts = messages.filter { it.messageType == "TEXT" && it.text.isNotBlank() }
        if (texts.isEmpty()) return "پیامی برای خلاصه‌سازی نیست."
        val senders = texts.groupingBy { if (it.isMine) "شما" else it.senderPublicId }.eachCount()
            .entries.sortedByDescending { it.value }.take(3).joinToString("، ") { "${it.key} (${it.value})" }
        val latest = texts.takeLast(5).joinToString("\n") { "• " + it.text.lineSequence().first().take(80) }
        return "${texts.size} پیام — فعال‌ترین‌ها: $senders\n$latest"
    }
}
