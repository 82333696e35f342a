/*
 * Maps a user to a pair of gradient colours. An explicit hex choice wins: it either matches a
 * preset by its hex string or is parsed into a custom colour. Without one, the normalized user key
 * is hashed into the preset list, so the same key always lands on the same entry.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/** رنگ پروفایل و آواتار پویا بر اساس username — deterministic و stable */
object AloUserColorEngine {

    /**
     * Each entry holds the hex string used for matching, a display label, and the gradient's start
     * and end colours.
     */
    val presets: List<Triple<String, String, Pair<Color, Color>>> = listOf(
        Triple("#7C3AED", "بنفش الو", Color(0xFF7C3AED) to Color(0xFF9333EA)),
        Triple("#2AABEE", "آبی کلاسیک", Color(0xFF2AABEE) to Color(0xFF2563EB)),
        Triple("#10B981", "زمردی", Color(0xFF10B981) to Color(0xFF059669)),
        Triple("#EC4899", "رز صورتی", Color(0xFFEC4899) to Color(0xFFDB2777)),
        Triple("#F59E0B", "طلایی کهربایی", Color(0xFFF59E0B) to Color(0xFFD97706)),
        Triple("#14B8A6", "فیروزه‌ای", Color(0xFF14B8A6) to Color(0xFF0D9488)),
        Triple("#6366F1", "نیلی", Color(0xFF6366F1) to Color(0xFF4F46E5)),
        Triple("#F97316", "مرجانی", Color(0xFFF97316) to Color(0xFFEA580C)),
        Triple("#06B6D4", "آبی آسمانی", Color(0xFF06B6D4) to Color(0xFF0284C7)),
        Triple("#EF4444", "یاقوتی", Color(0xFFEF4444) to Color(0xFFDC2626))
    )

    fun gradientFor(userKey: String, customHex: String = ""): Pair<Color, Color> {
        if (customHex.isNotBlank()) {
            // Matching ignores case and surrounding spaces, so " #2aabee" selects the second
            // preset.
            presets.find { it.first.equals(customHex.trim(), ignoreCase = true) }?.let {
                return it.third
            }
            // A hex string with no preset match goes to parseHexColor with the first preset's
            // start colour as its second argument; the second stop is the same colour at 82%
            // alpha.
            val manual = parseHexColor(customHex, Color(0xFF7C3AED))
            return manual to manual.copy(alpha = 0.82f)
        }
        // Normalizes the key so "@User " and "user" get the same colour.
        val key = userKey.trim().removePrefix("@").lowercase()
        // hashCode may be negative and % keeps the sign, so abs after the remainder yields 0..9;
        // e.g. -23 % 10 = -3 becomes 3.
        val index = abs(key.hashCode() % presets.size)
        return presets[index].third
    }

    fun primaryColorFor(userKey: String, customHex: String = ""): Color {
        return gradientFor(userKey, customHex).first
    }
}
