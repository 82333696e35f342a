package ir.selnomex.app

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The default palette applies wherever no provider is present. Like LocalDesignSystem the local is
 * static, so providing a new palette recomposes the whole subtree below the provider.
 */
val LocalGlassPalette: ProvidableCompositionLocal<GlassPalette> = staticCompositionLocalOf { buildGlassPalette(ThemeConfig()) }

/**
 * Builds the palette of the config's visual world. Every world except LIQUID_GLASS has its own
 * colours in buildWorldCustomPalette; LIQUID_GLASS takes its accent from the theme style (unknown
 * style names give SIGNATURE_PURPLE) and its outgoing bubble from customBubbleHex when that is set.
 */
fun buildGlassPalette(cfg: ThemeConfig): GlassPalette {
    val world = VisualWorld.fromNameSafe(cfg.visualWorld)
    if (world != VisualWorld.LIQUID_GLASS) return buildWorldCustomPalette(world, cfg)
    val style = AppThemeStyle.values().firstOrNull { it.name == cfg.styleName } ?: AppThemeStyle.SIGNATURE_PURPLE
    val bubble = if (cfg.customBubbleHex.isNotBlank()) parseHexColor(cfg.customBubbleHex, style.start) else null
    val outStart = bubble ?: style.start
    val outEnd = bubble ?: style.end
    return if (cfg.isDark) {
        GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cfg.bubbleCornerDp, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF0F1115), Color(0xFF0B0D10), Color(0xFF1C1F23), Color(0xDC1C1F23), Color(0xE824282E), Color(0xE02B3038), Color(0xD8181B1F), Color(0x1FFFFFFF), style.start.copy(alpha = 0.35f), style.start, style.end, Color(0xFF24282E), Color(0xFFF1F5F9), outStart, outEnd, Color.White, Color(0xFFF1F5F9), Color(0xFF9AA3AE), Color(0x1AFFFFFF), style.start.copy(alpha = 0.16f), style.end.copy(alpha = 0.12f))
    } else {
        GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cfg.bubbleCornerDp, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFF5F3FA), Color(0xFFEFEBF7), Color(0xFFFFFFFF), Color(0xE6FFFFFF), Color(0xF5FFFFFF), Color(0xF0FFFFFF), Color(0xE0F7F5FC), Color(0x3DD6CCE8), style.start.copy(alpha = 0.25f), style.start, style.end, Color(0xFFFFFFFF), Color(0xFF1E1B2E), outStart, outEnd, Color.White, Color(0xFF1E1B2E), Color(0xFF6B6880), Color(0x14000000), style.start.copy(alpha = 0.10f), style.end.copy(alpha = 0.08f))
    }
}

/**
 * Parses "#RRGGBB" or "#AARRGGBB" (the # is optional, surrounding spaces are ignored); anything
 * else, including a blank string, gives [fallback].
 */
fun parseHexColor(hex: String?, fallback: Color): Color {
    val h = hex?.trim()?.removePrefix("#").orEmpty()
    val v = h.toLongOrNull(16) ?: return fallback
    return when (h.length) {
        6 -> Color(0xFF000000L or v)
        8 -> Color(v)
        else -> fallback
    }
}
