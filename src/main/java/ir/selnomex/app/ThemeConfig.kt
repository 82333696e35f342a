/*
 * Holds display and chat-look settings as one immutable value, with a default for every omitted
 * argument.
 */
package ir.selnomex.app

/**
 * As a data class, copy() changes single settings and equals() compares all twelve fields.
 */
data class ThemeConfig(
    val styleName: String = "SIGNATURE_PURPLE",
    val isDark: Boolean = false,
    val customBubbleHex: String = "",
    val wallpaperIndex: Int = 0,
    val fontScale: Float = 1.0f,
    val bubbleCornerDp: Int = 18,
    val compactChatList: Boolean = false,
    val showSecondsInTime: Boolean = false,
    val reduceMotion: Boolean = false,
    val visualWorld: String = "LIQUID_GLASS",
    val motionIntensity: Float = 1.0f,
    val favoriteWorlds: String = ""
)
