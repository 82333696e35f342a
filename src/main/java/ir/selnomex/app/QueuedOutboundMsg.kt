/*
 * Outbound message queued for a room and peer; id and createdAt default per instance.
 */
package ir.selnomex.app

import java.util.UUID

data class QueuedOutboundMsg(
    val id       : String = UUID.randomUUID().toString(),
    val roomId   : String,
    val peerHandle: String,
    val text     : String,
    val createdAt: Long   = System.currentTimeMillis(),
)
