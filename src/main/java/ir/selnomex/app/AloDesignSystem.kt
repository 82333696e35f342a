/*
 * Turns a ThemeConfig into component styling and colours for one of the visual worlds.
 * buildDesignSystem picks blur, corners, borders, elevation, motion timing and dialog colour per
 * world, and buildWorldCustomPalette picks a full GlassPalette. Both first resolve darkness the
 * same way, letting a world's forceDarkMode override the user's setting. The result is read in
 * Compose through LocalDesignSystem, which falls back to the LIQUID_GLASS defaults when nothing is
 * provided.
 */
package ir.selnomex.app

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults match the LIQUID_GLASS branch of buildDesignSystem except for two fields:
 * motionDurationMs is 300 here against 280 there, and the dialog background stays white even in
 * dark mode.
 */
data class AloDesignSystem(
    val world: VisualWorld = VisualWorld.LIQUID_GLASS,
    val useBlur: Boolean = true,
    val blurRadiusDp: androidx.compose.ui.unit.Dp = 18.dp,
    val cardCornerOverrideDp: androidx.compose.ui.unit.Dp? = null,
    val buttonCornerDp: androidx.compose.ui.unit.Dp = 14.dp,
    val borderWidthDp: androidx.compose.ui.unit.Dp = 0.85.dp,
    val elevationDp: androidx.compose.ui.unit.Dp = 6.dp,
    val flatSurface: Boolean = false,
    val neonGlow: Boolean = false,
    val luxuryGoldRim: Boolean = false,
    val motionDurationMs: Int = 300,
    val motionIntensity: Float = 1f,
    val dialogContainerBg: Color = Color.White
)

/**
 * A static local: providing a new value recomposes everything beneath the provider instead of
 * tracking individual reads.
 */
val LocalDesignSystem: ProvidableCompositionLocal<AloDesignSystem> = staticCompositionLocalOf { defaultDesignSystem() }

fun buildDesignSystem(cfg: ThemeConfig): AloDesignSystem {
    val w = VisualWorld.fromNameSafe(cfg.visualWorld)
    // Intensity is clamped: 2.0 becomes 1.5, so LIQUID_GLASS gets 280 × 1.5 = 420 ms; 0.1 becomes
    // 0.35, giving 98 ms.
    val motion = cfg.motionIntensity.coerceIn(0.35f, 1.5f)
    // A world's forceDarkMode wins when non-null; only when it is null does the user's isDark
    // apply.
    val dark = w.forceDarkMode ?: cfg.isDark
    // Arguments are positional in constructor order: world, blur on, blur radius, card corner
    // override, button corner, border width, elevation, flat surface, neon glow, gold rim,
    // duration, intensity, dialog background. The when has no else, so a new VisualWorld constant
    // needs a branch here.
    return when (w) {
        // Only LIQUID_GLASS leaves cardCornerOverrideDp null; every other world sets one.
        VisualWorld.LIQUID_GLASS -> AloDesignSystem(w, true, 18.dp, null, 14.dp, 0.85.dp, 6.dp, false, false, false, (280 * motion).toInt(), motion, if (dark) Color(0xFF1C1F23) else Color.White)
        VisualWorld.PURE_BLUR -> AloDesignSystem(w, true, 12.dp, 18.dp, 12.dp, 0.6.dp, 2.dp, false, false, false, (260 * motion).toInt(), motion, if (dark) Color(0xFF181C22) else Color(0xFFF8FAFC))
        // COSMIC_SPACE, CYBER_NEON, SOFT_PASTEL, OBSIDIAN_LUXURY and FOREST use one dialog colour
        // whatever the resolved darkness.
        VisualWorld.COSMIC_SPACE -> AloDesignSystem(w, true, 16.dp, 22.dp, 16.dp, 0.9.dp, 8.dp, false, false, false, (360 * motion).toInt(), motion, Color(0xFF10152E))
        // toInt() truncates: at intensity 0.35 this gives 210 × 0.35 = 73.5, stored as 73 ms.
        VisualWorld.CYBER_NEON -> AloDesignSystem(w, false, 0.dp, 12.dp, 10.dp, 1.25.dp, 10.dp, false, true, false, (210 * motion).toInt(), motion, Color(0xFF0D1021))
        // Both worlds without blur pass 0.dp as the radius; MONO_MINIMAL is the only flat,
        // zero-elevation one.
        VisualWorld.MONO_MINIMAL -> AloDesignSystem(w, false, 0.dp, 10.dp, 8.dp, 0.9.dp, 0.dp, true, false, false, (200 * motion).toInt(), motion, if (dark) Color(0xFF111113) else Color.White)
        VisualWorld.SOFT_PASTEL -> AloDesignSystem(w, true, 14.dp, 26.dp, 20.dp, 0.8.dp, 4.dp, false, false, false, (380 * motion).toInt(), motion, Color(0xFFFFFAFC))
        VisualWorld.OBSIDIAN_LUXURY -> AloDesignSystem(w, true, 10.dp, 16.dp, 12.dp, 0.95.dp, 10.dp, false, false, true, (410 * motion).toInt(), motion, Color(0xFF121114))
        VisualWorld.FOREST -> AloDesignSystem(w, true, 14.dp, 20.dp, 14.dp, 0.8.dp, 5.dp, false, false, false, (340 * motion).toInt(), motion, Color(0xFF10231B))
    }
}

fun buildWorldCustomPalette(world: VisualWorld, cfg: ThemeConfig): GlassPalette {
    val dark = world.forceDarkMode ?: cfg.isDark
    // Four worlds fix the bubble corner passed below; for PURE_BLUR, COSMIC_SPACE and FOREST it is
    // the user's bubbleCornerDp. So SOFT_PASTEL rounds at 22 whatever cfg holds.
    val cr = when (world) {
        VisualWorld.CYBER_NEON -> 11
        VisualWorld.MONO_MINIMAL -> 10
        VisualWorld.SOFT_PASTEL -> 22
        VisualWorld.OBSIDIAN_LUXURY -> 14
        else -> cfg.bubbleCornerDp
    }
    return when (world) {
        // This branch delegates with visualWorld forced to LIQUID_GLASS's name, so the copy
        // carries the world being built rather than whatever cfg named.
        VisualWorld.LIQUID_GLASS -> buildGlassPalette(cfg.copy(visualWorld = VisualWorld.LIQUID_GLASS.name))
        // Only PURE_BLUR and MONO_MINIMAL branch on the resolved darkness; the other worlds pass a
        // fixed first flag, true except for SOFT_PASTEL.
        VisualWorld.PURE_BLUR -> if (dark) GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF12151A), Color(0xFF0E1116), Color(0xFF1A1F27), Color(0xDE1B2028), Color(0xEA222833), Color(0xD8202630), Color(0xD4171B22), Color(0x1CFFFFFF), Color(0x2894A3B8), Color(0xFF64748B), Color(0xFF94A3B8), Color(0xFF1E242E), Color(0xFFF1F5F9), Color(0xFF334155), Color(0xFF2B3748), Color(0xFFF8FAFC), Color(0xFFF1F5F9), Color(0xFF94A3B8), Color(0x16FFFFFF), Color(0x0694A3B8), Color(0x04FFFFFF))
        else GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFF1F5F9), Color(0xFFE8EEF5), Color(0xFFF8FAFC), Color(0xE8FFFFFF), Color(0xF5FFFFFF), Color(0xF0FFFFFF), Color(0xE4F4F7FB), Color(0x33CBD5E1), Color(0x2864748B), Color(0xFF475569), Color(0xFF64748B), Color(0xFFFFFFFF), Color(0xFF0F172A), Color(0xFFE2E8F0), Color(0xFFD8E1EC), Color(0xFF0F172A), Color(0xFF0F172A), Color(0xFF64748B), Color(0x140F172A), Color(0x05475569), Color(0x0364748B))
        VisualWorld.COSMIC_SPACE -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF070A18), Color(0xFF050814), Color(0xFF111733), Color(0xDC121836), Color(0xE81A224A), Color(0xE219224B), Color(0xD80D122A), Color(0x30A5B4FC), Color(0x45818CF8), Color(0xFF6366F1), Color(0xFFA855F7), Color(0xFF151C3C), Color(0xFFEEF2FF), Color(0xFF3730A3), Color(0xFF581C87), Color(0xFFFFFFFF), Color(0xFFEEF2FF), Color(0xFFA5B4FC), Color(0x22818CF8), Color(0x1C6366F1), Color(0x14A855F7))
        VisualWorld.CYBER_NEON -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF060711), Color(0xFF04050C), Color(0xFF0F1224), Color(0xF00D1022), Color(0xF5141833), Color(0xF0121630), Color(0xEC090B1A), Color(0x6600F0FF), Color(0x88D946EF), Color(0xFF06B6D4), Color(0xFFD946EF), Color(0xFF11162B), Color(0xFFECFEFF), Color(0xFF164E63), Color(0xFF701A75), Color(0xFFFFFFFF), Color(0xFFF0FDFA), Color(0xFF67E8F9), Color(0x3306B6D4), Color(0x1A00F0FF), Color(0x18D946EF))
        // The last two colours are Transparent in both modes, unlike every other world.
        VisualWorld.MONO_MINIMAL -> if (dark) GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF0A0A0B), Color(0xFF09090B), Color(0xFF161618), Color(0xFF141416), Color(0xFF1C1C1F), Color(0xFF18181B), Color(0xFF141416), Color(0x28FFFFFF), Color(0x38FFFFFF), Color(0xFFE4E4E7), Color(0xFFA1A1AA), Color(0xFF18181B), Color(0xFFFAFAFA), Color(0xFF27272A), Color(0xFF27272A), Color(0xFFFFFFFF), Color(0xFFFAFAFA), Color(0xFFA1A1AA), Color(0x22FFFFFF), Color.Transparent, Color.Transparent)
        else GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFFFFFFF), Color(0xFFFAFAFA), Color(0xFFF4F4F5), Color(0xFFFFFFFF), Color(0xFFF4F4F5), Color(0xFFFFFFFF), Color(0xFFF4F4F5), Color(0x22000000), Color(0x33000000), Color(0xFF18181B), Color(0xFF3F3F46), Color(0xFFF4F4F5), Color(0xFF09090B), Color(0xFF18181B), Color(0xFF18181B), Color(0xFFFFFFFF), Color(0xFF09090B), Color(0xFF71717A), Color(0x1A000000), Color.Transparent, Color.Transparent)
        VisualWorld.SOFT_PASTEL -> GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFFFF7FA), Color(0xFFFDF2F8), Color(0xFFFFFFFF), Color(0xF0FFFFFF), Color(0xFAFFFFFF), Color(0xFAFFFFFF), Color(0xECFAF5FF), Color(0xFFFFFFFF), Color(0x40F472B6), Color(0xFFA855F7), Color(0xFFEC4899), Color(0xFFFFFFFF), Color(0xFF3B1D3E), Color(0xFFF3E8FF), Color(0xFFFCE7F3), Color(0xFF3B1D3E), Color(0xFF3B1D3E), Color(0xFF8B6B91), Color(0x1EC084FC), Color(0x18F472B6), Color(0x1493C5FD))
        VisualWorld.OBSIDIAN_LUXURY -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF050506), Color(0xFF070709), Color(0xFF131215), Color(0xEB121114), Color(0xF41B191E), Color(0xEC1B191D), Color(0xE80E0D10), Color(0x55D4AF37), Color(0x70F3D58D), Color(0xFFD4AF37), Color(0xFFB8860B), Color(0xFF161519), Color(0xFFFAF5E8), Color(0xFF2B2412), Color(0xFF1F1A0D), Color(0xFFFFF8E7), Color(0xFFFAF5E8), Color(0xFFCBB88B), Color(0x2AD4AF37), Color(0x12D4AF37), Color(0x0AF3D58D))
        VisualWorld.FOREST -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF0A1612), Color(0xFF08120F), Color(0xFF12251E), Color(0xE611241D), Color(0xF0173026), Color(0xE8173227), Color(0xE20E1E18), Color(0x3034D399), Color(0x4510B981), Color(0xFF10B981), Color(0xFF059669), Color(0xFF142A21), Color(0xFFECFDF5), Color(0xFF065F46), Color(0xFF047857), Color(0xFFFFFFFF), Color(0xFFECFDF5), Color(0xFF86EFAC), Color(0x2234D399), Color(0x1610B981), Color(0x0E34D399))
    }
}

/**
 * The design system used where no provider is present: the constructor defaults (LIQUID_GLASS).
 */
fun defaultDesignSystem(): AloDesignSystem = AloDesignSystem()
