package ir.selnomex.app

import java.util.UUID

/**
 * A 24-hour story. mediaType is TEXT, IMAGE or VIDEO; a TEXT story shows [caption] on
 * [bgColorHex]. A new story gets a fresh id, the current time and an expiry one day later.
 */
data class StoryItem(
    val id: String = UUID.randomUUID().toString(),
    val publicId: String,
    val caption: String = "",
    val bgColorHex: String = "#7C3AED",
    val visibility: String = "all",
    val viewers: List<String> = emptyList(),
    val createdAt: Long = System.currentTimeMillis(),
    val expiresAt: Long = createdAt + 86_400_000L,
    val mediaUrl: String = "",
    val mediaLocalPath: String = "",
    val mediaType: String = "TEXT"
)
