/*
 * Holds one chat message as an immutable value: sender, channel and text, plus optional reply,
 * forward, media, edit, scheduling, reaction and poll fields that callers set only as needed.
 */
package ir.selnomex.app

import java.util.UUID

/**
 * Building a message without an explicit id draws a fresh random UUID, so equal data still gives
 * distinct ids, while copy() keeps the existing id.
 */
data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val chatId: String,
    val senderPublicId: String,
    val text: String,
    val timestamp: Long,
    val isMine: Boolean,
    val channel: String,
    val replyToText: String = "",
    val replyToId: String = "",
    val replyToText2: String = "",
    val replyToId2: String = "",
    val forwardedFrom: String = "",
    val messageType: String = "TEXT",
    val mediaUrl: String = "",
    val mediaLocalPath: String = "",
    val albumPaths: List<String> = emptyList(),
    val mediaDurationMs: Int = 0,
    val isEdited: Boolean = false,
    val editedAt: Long = 0L,
    val isPinned: Boolean = false,
    val isSilent: Boolean = false,
    val scheduledFor: Long = 0L,
    val expiresAt: Long = 0L,
    val topicName: String = "",
    val viewCount: Int = 1,
    val status: String = "SENT",
    val reactions: Map<String, Int> = emptyMap(),
    val pollOptions: List<String> = emptyList(),
    val pollVotes: Map<Int, Int> = emptyMap(),
    val pollIsQuiz: Boolean = false,
    val pollCorrectIndex: Int = -1,
    val linkedChannelPostId: String = ""
)
