/*
 * Holds one custom bot's texts, access lists, per-user maps, commands and feature flags as an
 * immutable value. Each new instance gets a random id and a 12-character invite token, which is a
 * UUID with its dashes removed. The room id and invite link are computed from the handle and token
 * on every read, so a copy with a new handle or token changes both.
 */
package ir.selnomex.app

// ─── ربات سفارشی ─────────────────────────────────────────────────────────
data class CustomBot(
    val id: String = java.util.UUID.randomUUID().toString(),
    val name: String,
    val description: String = "",
    val handle: String,
    val avatarLocalPath: String = "",
    val category: String = "ابزار و خدمات",
    val language: String = "فارسی",
    val welcomeMessage: String = "سلام! به ربات خوش آمدید 👋",
    val startMessage: String = "برای شروع یکی از دکمه‌های زیر را انتخاب کنید.",
    val helpMessage: String = "راهنمای ربات: از منوی پایین برای تعامل استفاده کنید.",
    val isPublic: Boolean = true,
    val allowedIds: List<String> = emptyList(),
    val admins: List<String> = emptyList(),
    val userAccessMode: String = "همه کاربران",
    val inviteToken: String = java.util.UUID.randomUUID().toString().replace("-", "").take(12),
    val commands: List<BotCommand> = emptyList(),
    val ownerPublicId: String = "",
    val isStopped: Boolean = false,
    val viewCount: Int = 1,
    val usedByIds: List<String> = emptyList(),
    val blockedUsers: List<String> = emptyList(),
    val userTiers: Map<String, String> = emptyMap(),
    val userNotes: Map<String, String> = emptyMap(),
    val keywordReplies: Map<String, String> = emptyMap(), // keyword → reply text
    val autoDeleteSec: Int = 0,
    val subscriptionEnabled: Boolean = false,
    val pointsEnabled: Boolean = false,
    val ticketsEnabled: Boolean = false,
    val debugModeEnabled: Boolean = false
) {
    /**
     * The handle is lowercased here, so "MyBot" gives "bot_mybot", and handles that differ only in
     * case share one room id.
     */
    val roomId: String get() = "bot_${handle.lowercase()}"
    /**
     * The handle keeps its case here, unlike in roomId; handle "MyBot" with token "a1b2c3d4e5f6"
     * gives "messenger.example/bot/MyBot?key=a1b2c3d4e5f6".
     */
    val inviteLink: String get() = "messenger.example/bot/$handle?key=$inviteToken"
}
