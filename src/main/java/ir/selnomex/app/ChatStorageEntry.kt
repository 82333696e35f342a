/*
 * Immutable per-room record pairing a room's id and title with its message count and size.
 */
package ir.selnomex.app

data class ChatStorageEntry(
    val roomId: String,
    val roomTitle: String,
    val messageCount: Int,
    val sizeKb: Long
)
