/*
 * Holds one immutable set of display settings and theme colors, plus getters that compute further
 * colors on each read.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.Color

/**
 * Equality, hashing and copy use only the constructor values, so the getter colors never affect
 * them; glassBorder always matches borderLight, while dustyLavender and forestGreen stay the same
 * whether isDark is true or false.
 */
data class GlassPalette(
    val isDark: Boolean,
    val reduceMotion: Boolean,
    val wallpaperIndex: Int,
    val bubbleCornerDp: Int,
    val compactChatList: Boolean,
    val showSecondsInTime: Boolean,
    val baseBg: Color,
    val chatBg: Color,
    val surfaceFlat: Color,
    val glassSurface: Color,
    val glassElevated: Color,
    val glassTopSheen: Color,
    val glassBottomFill: Color,
    val borderLight: Color,
    val borderTint: Color,
    val accentStart: Color,
    val accentEnd: Color,
    val incomingBubble: Color,
    val incomingText: Color,
    val outgoingBubbleStart: Color,
    val outgoingBubbleEnd: Color,
    val outgoingText: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val orb1: Color,
    val orb2: Color,
) {
    /** Rim of glass boxes and cards: the palette's light border. */
    val glassBorder: Color get() = borderLight

    /** Muted lavender of upload hints. */
    val dustyLavender: Color get() = Color(0xFF9F8FC0)

    /** Green of a ticked selection. */
    val forestGreen: Color get() = Color(0xFF2E9E5B)
}
