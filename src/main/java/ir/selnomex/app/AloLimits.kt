/*
 * Holds the fixed caps for free and VIP accounts: the largest file size in bytes and the most
 * channels, groups, pinned chats, bots and bot commands allowed.
 */
package ir.selnomex.app

/**
 * محدودیت‌های حساب رایگان و VIP.
 */
object AloLimits {
    /**
     * 1024³ bytes is 1 GiB. Long arithmetic matters for the VIP cap of 3,221,225,472 bytes, which
     * is beyond Int range.
     */
    const val FREE_MAX_FILE_BYTES: Long = 1L * 1024L * 1024L * 1024L
    const val VIP_MAX_FILE_BYTES: Long = 3L * 1024L * 1024L * 1024L

    // محدودیت‌های کانال‌ها، گروه‌ها و چت‌های سنجاق‌شده
    const val FREE_MAX_CREATED_CHANNELS = 5
    const val FREE_MAX_CREATED_GROUPS = 5
    const val FREE_MAX_JOINED_CHANNELS = 100
    const val FREE_MAX_JOINED_GROUPS = 100
    const val FREE_MAX_PINNED_CHATS = 3
    const val VIP_MAX_CREATED_CHANNELS = 20
    const val VIP_MAX_CREATED_GROUPS = 20
    const val VIP_MAX_JOINED_CHANNELS = 200
    const val VIP_MAX_JOINED_GROUPS = 200
    const val VIP_MAX_PINNED_CHATS = 10

    // محدودیت‌های ربات‌ها
    const val FREE_MAX_BOTS = 3
    const val FREE_MAX_BOT_COMMANDS = 5
    const val VIP_MAX_BOTS = 5
    const val VIP_MAX_BOT_COMMANDS = 10
}
