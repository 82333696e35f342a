package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.BlurOn
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.Forest
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The design languages of Appearance Studio. The name is what ThemeConfig.visualWorld stores, so
 * renaming an entry loses it for saved configs (they fall back to LIQUID_GLASS). forceDarkMode is
 * null where the world follows the user's day/night setting; the preview colours are the world's
 * base, surface and two accent colours from buildWorldCustomPalette.
 */
enum class VisualWorld(
    val titleFa: String,
    val titleEn: String,
    val details: String,
    val icon: ImageVector,
    val forceDarkMode: Boolean?,
    val previewBg: Color,
    val previewSurface: Color,
    val previewAccent1: Color,
    val previewAccent2: Color,
) {
    LIQUID_GLASS("شیشه مایع", "Liquid Glass", "ظاهر پیش\u200cفرض الو: شیشه مات با لبه\u200cهای نرم و رنگ تم انتخابی شما، در حالت روز و شب.", Icons.Default.WaterDrop, null, Color(0xFFF5F3FA), Color(0xFFFFFFFF), Color(0xFF7C3AED), Color(0xFF9333EA)),
    PURE_BLUR("بلور خالص", "Pure Blur", "سطوح مات و آرام با رنگ\u200cهای خاکستری\u2011آبی، برای تمرکز بیشتر؛ روز و شب.", Icons.Default.BlurOn, null, Color(0xFFF1F5F9), Color(0xFFFFFFFF), Color(0xFF475569), Color(0xFF64748B)),
    COSMIC_SPACE("فضای کیهانی", "Cosmic Space", "آسمان شب با ستاره\u200cهای چشمک\u200cزن و هاله\u200cهای بنفش و نیلی؛ همیشه تیره.", Icons.Default.AutoAwesome, true, Color(0xFF070A18), Color(0xFF121836), Color(0xFF6366F1), Color(0xFFA855F7)),
    CYBER_NEON("نئون سایبری", "Cyber Neon", "لبه\u200cهای درخشان فیروزه\u200cای و صورتی روی زمینه تاریک با گوشه\u200cهای تیزتر؛ همیشه تیره.", Icons.Default.Bolt, true, Color(0xFF060711), Color(0xFF0D1022), Color(0xFF06B6D4), Color(0xFFD946EF)),
    MONO_MINIMAL("مینیمال تک\u200cرنگ", "Mono Minimal", "سیاه و سفید ساده، بدون افکت و حرکت پس\u200cزمینه؛ روز و شب.", Icons.Default.RadioButtonUnchecked, null, Color(0xFFFFFFFF), Color(0xFFF4F4F5), Color(0xFF18181B), Color(0xFF3F3F46)),
    SOFT_PASTEL("پاستلی ملایم", "Soft Pastel", "رنگ\u200cهای صورتی و یاسی روشن با گوشه\u200cهای گرد؛ همیشه روشن.", Icons.Default.Palette, false, Color(0xFFFFF7FA), Color(0xFFFFFFFF), Color(0xFFA855F7), Color(0xFFEC4899)),
    OBSIDIAN_LUXURY("ابسیدین لوکس", "Obsidian Luxury", "مشکی عمیق با لبه\u200cهای طلایی؛ همیشه تیره.", Icons.Default.Diamond, true, Color(0xFF050506), Color(0xFF121114), Color(0xFFD4AF37), Color(0xFFB8860B)),
    FOREST("جنگل", "Forest", "سبز تیره جنگلی با هاله\u200cهای زمردی؛ همیشه تیره.", Icons.Default.Forest, true, Color(0xFF0A1612), Color(0xFF11241D), Color(0xFF10B981), Color(0xFF059669));

    companion object {
        /**
         * Unknown or blank names give LIQUID_GLASS, the default world.
         */
        fun fromNameSafe(name: String?): VisualWorld = values().firstOrNull { it.name == name } ?: LIQUID_GLASS
    }
}
