/*
 * Records one call with a peer; id and timestamp are filled at construction unless given.
 */
package ir.selnomex.app

import java.util.UUID

data class CallRecord(
    val id: String = UUID.randomUUID().toString(),
    val peerTitle: String,
    val peerId: String,
    val callType: String,
    val timestamp: Long = System.currentTimeMillis(),
    val isOutgoing: Boolean = true
)
