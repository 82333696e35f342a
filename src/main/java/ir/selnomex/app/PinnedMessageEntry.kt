/*
 * Records one pinned message of a room; id and createdAt default to a random UUID and the current
 * time.
 */
package ir.selnomex.app

import java.util.UUID

data class PinnedMessageEntry(
    val id: String = UUID.randomUUID().toString(),
    val roomId: String,
    val messageId: String,
    val text: String,
    val createdAt: Long = System.currentTimeMillis()
)
