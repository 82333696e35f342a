/*
 * Holds one chat room's display and settings state as an immutable value, including a cached
 * summary of its last message.
 */
package ir.selnomex.app

/**
 * Every property except id, title, type and handle has a default, so a room can be built from
 * those four alone. As a data class, changes go through copy and equality compares every field.
 * memberCount defaults to 2.
 */
data class OnlineRoom(
    val id: String,
    val title: String,
    val type: String,
    val handle: String,
    val lastMessage: String = "",
    val lastTimestamp: Long = 0,
    val folder: String = "همه",
    val isPinned: Boolean = false,
    val isMuted: Boolean = false,
    val isArchived: Boolean = false,
    val unreadCount: Int = 0,
    val isSecret: Boolean = false,
    val inviteCode: String = "",
    val topicsEnabled: Boolean = false,
    val welcomeMessage: String = "",
    val slowModeSec: Int = 0,
    val autoDeleteSec: Int = 0,
    val pinnedMessageText: String = "",
    val pinnedForBoth: Boolean = false,
    val description: String = "",
    val memberCount: Int = 2,
    val isOnline: Boolean = false,
    val lastSeenText: String = "آخرین بازدید اخیراً",
    val peerAvatarUrl: String = "",
    val avatarLocalPath: String = "",
    val linkedGroupId: String = "",
    val linkedGroupTitle: String = "",
    val peerDisplayName: String = "",
    val peerPhone: String = "",
    val savedContactName: String = "",
    val peerUserId: String = "",

    // Cached summary of the last message
    val lastMessageIsMine: Boolean = false,
    val lastMessageStatus: String = "SENT",
)
