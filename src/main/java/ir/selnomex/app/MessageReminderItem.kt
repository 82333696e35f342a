package ir.selnomex.app

import java.util.UUID

/**
 * A reminder set on a message; [remindAtLabel] is display text, not a parsed time. A new
 * reminder gets a fresh id and the current time.
 */
data class MessageReminderItem(
    val id: String = UUID.randomUUID().toString(),
    val roomId: String,
    val roomTitle: String,
    val text: String,
    val remindAtLabel: String,
    val createdAt: Long = System.currentTimeMillis()
)
