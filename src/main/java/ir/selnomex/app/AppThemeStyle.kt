/*
 * Enumerates the selectable color themes, each with a Persian display label and two colors, start
 * and end, that callers read per entry.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.Color

/**
 * Each color literal is a packed 0xAARRGGBB value with full alpha 0xFF, so every theme color is
 * opaque.
 */
enum class AppThemeStyle(val label: String, val start: Color, val end: Color) {
    OCEAN_BLUE("آبی کلاسیک", Color(0xFF2AABEE), Color(0xFF229ED9)),
    SIGNATURE_PURPLE("بنفش الو", Color(0xFF7C3AED), Color(0xFF9333EA)),
    DAY_SKY("آسمان روز", Color(0xFF0284C7), Color(0xFF38BDF8)),
    DEEP_OCEAN("اقیانوس عمیق", Color(0xFF1D4ED8), Color(0xFF3B82F6)),
    ARCTIC("یخی مینیمال", Color(0xFF0EA5E9), Color(0xFF6366F1)),
    TURQUOISE("فیروزه\u200cای", Color(0xFF0D9488), Color(0xFF2DD4BF)),
    EMERALD("سبز زمردی", Color(0xFF059669), Color(0xFF34D399)),
    MINT("نعنایی", Color(0xFF10B981), Color(0xFF6EE7B7)),
    FOREST_NIGHT("جنگل شب", Color(0xFF15803D), Color(0xFF35C98A)),
    PINK("صورتی", Color(0xFFDB2777), Color(0xFFF472B6)),
    ROSE_GOLD("رزگلد", Color(0xFFE11D48), Color(0xFFFB7185)),
    CORAL_SUNSET("غروب مرجانی", Color(0xFFF97316), Color(0xFFEC4899)),
    LAVENDER("اسطوخودوس", Color(0xFF8B5CF6), Color(0xFFC084FC)),
    CYBER_NEON("نئون سایبری", Color(0xFF06B6D4), Color(0xFF8B5CF6)),
    ORANGE("نارنجی", Color(0xFFEA580C), Color(0xFFFB923C)),
    GOLD("طلایی", Color(0xFFD97706), Color(0xFFFBBF24)),
    RED("قرمز یاقوتی", Color(0xFFDC2626), Color(0xFFF87171)),
    OBSIDIAN("مشکی شب", Color(0xFF3B82F6), Color(0xFF60A5FA)),
}
