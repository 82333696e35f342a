/*
 * Prepares message text so that emoji draw in a bundled color font and each standalone red heart
 * draws as an image. get loads and caches the font. buildEmojiAnnotatedString walks the text by
 * code point: it turns hearts found by isStandaloneRedHeartAt into inline placeholders and groups
 * code points accepted by isEmojiCodePoint into styled runs. The placeholders show the image only
 * when the text is drawn with redHeartInlineMap, which is keyed by the same IOS_HEART_INLINE_ID.
 */
package ir.selnomex.app

import android.content.Context
import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.em

/**
 * ❤ تکی → `InlineTextContent` با شناسهٔ [IOS_HEART_INLINE_ID].
 * بقیهٔ ایموجی‌ها → `SpanStyle(fontFamily = emojiFamily)`.
 *
 * فایل فونت: `assets/fonts/apple_emoji_17.ttf` — اگر لود نشد، `FontFamily.Default`.
 */
object AloEmojiFont {
    const val IOS_HEART_INLINE_ID = "alo_ios_red_heart_png"

    @Volatile
    private var initialized = false

    @Volatile
    private var cachedFamily: FontFamily? = null

    /**
     * Double-checked locking loads the asset at most once. initialized is set even when loading
     * throws, so a missing or broken font is not retried, and every later call returns
     * FontFamily.Default.
     */
    fun get(context: Context): FontFamily {
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    cachedFamily = runCatching {
                        val tf = Typeface.createFromAsset(context.assets, "fonts/apple_emoji_17.ttf")
                        FontFamily(tf)
                    }.getOrNull()
                    initialized = true
                }
            }
        }
        return cachedFamily ?: FontFamily.Default
    }

    /** طول قلب قرمز تکی (❤ یا ❤️، بدون ZWJ بعدش) در `index`؛ در غیر این صورت ۰. */
    fun isStandaloneRedHeartAt(text: String, index: Int): Int {
        if (index >= text.length) return 0
        if (text[index] != '\u2764') return 0 // ❤
        val hasVarSel = index + 1 < text.length && text[index + 1] == '\uFE0F'
        val afterEnd = index + if (hasVarSel) 2 else 1
        // ❤ + ZWJ بخشی از یک دنبالهٔ ترکیبی است، نه قلب تکی
        if (afterEnd < text.length && text[afterEnd] == '\u200D') return 0
        // Example: for U+2764 U+FE0F U+200D, the char at afterEnd 2 is ZWJ, so the result is 0.
        // U+2764 followed by 'x' gives 1, and U+2764 U+FE0F at the end gives 2. index must not be
        // negative, because only the upper bound is checked.
        return if (hasVarSel) 2 else 1
    }

    /**
     * بعد از هر ❤ که FE0F ندارد، یک FE0F اضافه می‌کند.
     */
    fun normalizeColorEmojis(text: String): String {
        if (text.indexOf('\u2764') < 0) return text
        val b = StringBuilder(text.length + 4)
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            b.append(ch)
            if (ch == '\u2764' &&
                (i + 1 >= text.length || text[i + 1] != '\uFE0F')
            ) {
                b.append('\uFE0F')
            }
            i++
        }
        return b.toString()
    }

    fun buildEmojiAnnotatedString(text: String, emojiFamily: FontFamily): AnnotatedString {
        if (text.isEmpty()) return AnnotatedString(text)
        return buildAnnotatedString {
            var index = 0
            while (index < text.length) {
                val heart = isStandaloneRedHeartAt(text, index)
                if (heart > 0) {
                    // The alternate text is always two chars, even when the source heart was one
                    // char. Builder offsets therefore drift from source offsets, which is why the
                    // style range below uses the builder's own length.
                    appendInlineContent(IOS_HEART_INLINE_ID, "\u2764\uFE0F")
                    index += heart
                    continue
                }
                val cp = text.codePointAt(index)
                val cc = Character.charCount(cp)
                if (emojiFamily != FontFamily.Default && isEmojiCodePoint(cp)) {
                    val start = length
                    var end = index + cc
                    // Extends the run over the following emoji code points so that one SpanStyle
                    // covers a whole joined sequence. It stops at a standalone heart so that the
                    // next loop turns that heart into a placeholder.
                    while (end < text.length) {
                        if (isStandaloneRedHeartAt(text, end) > 0) break
                        val nextCp = text.codePointAt(end)
                        if (!isEmojiCodePoint(nextCp)) break
                        end += Character.charCount(nextCp)
                    }
                    append(text.substring(index, end))
                    addStyle(SpanStyle(fontFamily = emojiFamily), start, length)
                    index = end
                } else {
                    append(text.substring(index, index + cc))
                    index += cc
                }
            }
        }
    }

    /**
     * The placeholder is a square 1.24 times the font size, centred on the line, and the image is
     * scaled to fit inside it without cropping.
     */
    fun redHeartInlineMap(): Map<String, InlineTextContent> = mapOf(
        IOS_HEART_INLINE_ID to
            InlineTextContent(
                Placeholder(
                    width = 1.24.em,
                    height = 1.24.em,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.alo_ios_red_heart),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
            },
    )

    /**
     * ZWJ, U+FE0F and U+20E3 count as emoji so that joiners and modifiers stay inside the run
     * started by the preceding emoji instead of ending it.
     */
    internal fun isEmojiCodePoint(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF ||
            cp in 0x2600..0x27BF ||
            cp in 0x2300..0x23FF ||
            cp in 0x2B00..0x2BFF ||
            (cp == 0x2764) ||
            (cp == 0x2763) ||
            (cp == 0x2665) ||
            (cp == 0x200D) ||
            (cp == 0xFE0F) ||
            (cp == 0x20E3) ||
            (cp in 0x1F1E6..0x1F1FF) ||
            (cp in 0x1F3FB..0x1F3FF)
}
