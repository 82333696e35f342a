package ir.selnomex.app

/**
 * Converts Romanized Persian ("Finglish" — written in English letters) into
 * Persian script.
 *
 * Two-tier approach:
 *   1. Whole-word lookup against [exactWords] for common words that show up
 *      in everyday chat. These bypass the generic phonetic rules and come out
 *      exactly right ("salam" → "سلام", "mamnoon" → "ممنون").
 *   2. A character-by-character phonetic mapping for everything else. It will
 *      not handle every spelling variant someone might invent.
 *
 * Words we cannot identify with confidence are passed through unchanged so a
 * user can still read them.
 */
object FinglishConverter {

    // Short common words where the phonetic rules don't produce something a
    // human would recognize. Keys are lowercased; values are the Persian form.
    private val exactWords = mapOf(
        // greetings
        "salam" to "سلام", "slm" to "سلام", "dorood" to "درود",
        "khobi" to "خوبی", "khoobi" to "خوبی", "khobam" to "خوبم",
        "mersi" to "مرسی", "mamnoon" to "ممنون", "mamnon" to "ممنون",
        "chetori" to "چطوری", "chetor" to "چطور",
        // questions / yes-no
        "khabar" to "خبر", "che" to "چه", "chi" to "چی",
        "bashe" to "باشه", "bale" to "بله", "na" to "نه",
        // closings
        "khodahafez" to "خداحافظ", "bye" to "خداحافظ",
        // time
        "farda" to "فردا", "emrooz" to "امروز", "emruz" to "امروز",
        "dirooz" to "دیروز",
        // common nouns / verbs
        "kelas" to "کلاس", "madrese" to "مدرسه", "dars" to "درس",
        "ketab" to "کتاب", "ostad" to "استاد", "doost" to "دوست",
        "rafigh" to "رفیق",
        // prepositions / conjunctions
        "baraye" to "برای", "bara" to "برای",
        // pronouns / common words
        "man" to "من", "to" to "تو", "ma" to "ما", "shoma" to "شما",
        "oon" to "اون", "in" to "این", "inja" to "اینجا", "oonja" to "اونجا",
        "koja" to "کجا", "key" to "کی", "chera" to "چرا", "vaghti" to "وقتی",
        "hatman" to "حتماً", "lotfan" to "لطفاً", "bebakhshid" to "ببخشید",
        "aali" to "عالی", "khosh" to "خوش", "omadi" to "اومدی",
        "biya" to "بیا", "boro" to "برو",
        // verb forms, written with a zero-width non-joiner after the می/نمی prefix
        "mikham" to "می\u200cخوام", "midonam" to "می\u200cدونم", "nemidonam" to "نمی\u200cدونم",
        "hastam" to "هستم", "nistam" to "نیستم",
        // greetings / everyday
        "shab" to "شب", "sobh" to "صبح", "bekheir" to "بخیر", "bekheyr" to "بخیر",
        "payam" to "پیام", "zang" to "زنگ", "bezan" to "بزن",
        "saat" to "ساعت", "chand" to "چند", "alo" to "الو"
    )

    /**
     * Returns true when a chunk of text looks like it's written in Finglish.
     * The rule we use is intentionally crude: it counts Latin letters and
     * letters from the Arabic-script block. If there are at least three Latin
     * letters, they outnumber the Arabic-script ones, and the text contains no
     * http/https link, we treat it as Finglish.
     */
    fun looksLikeFinglish(text: String): Boolean {
        // Only ASCII letters count, so accented Latin letters add nothing to either side.
        val latinLetters = text.count { it in 'a'..'z' || it in 'A'..'Z' }
        // The whole U+0600–U+06FF block is counted, so Arabic-Indic digits and marks such as ، and
        // ؟ also weigh against Finglish.
        val persianLetters = text.count { it in '\u0600'..'\u06FF' }
        if (latinLetters < 3) return false
        if (latinLetters <= persianLetters) return false
        if (text.contains("http://") || text.contains("https://")) return false
        return true
    }

    /**
     * Convert a Finglish sentence to Persian script. Runs of whitespace become
     * single spaces; unknown tokens are preserved.
     */
    fun toPersian(input: String): String {
        val trimmed = input.trim()
        // Blank input comes back exactly as given, surrounding whitespace included.
        if (trimmed.isBlank()) return input
        val words = trimmed.split(Regex("\\s+"))
        return words.joinToString(" ") { token ->
            // Strip trailing punctuation so we can match the word core, then
            // re-attach it on the way out.
            val keep = token.lowercase()
            // Both Latin and Persian trailing marks are split off. For example, "Salam!!" gives
            // core "salam" and trail "!!", and becomes "سلام!!".
            val trail = keep.takeLastWhile { it in ".,!?؟،:;" }
            val core = keep.removeSuffix(trail)
            // Only a core made entirely of a–z goes through the phonetic rules, so "salam2" or
            // "café" comes back unchanged. An empty core from a punctuation-only token like "?!"
            // converts to "", so the token comes out as its punctuation.
            val converted = exactWords[core]
                ?: if (core.all { it in 'a'..'z' }) convertToken(core) else null
            // A token that cannot be converted is returned as written, keeping its original case
            // and punctuation, not the lowercased form.
            if (converted != null) converted + trail else token
        }
    }

    // Phonetic fallback for tokens we don't have memorized.
    // Order matters — digraphs (sh, kh, …) MUST be matched before their
    // single-letter prefixes so we don't emit the two characters separately.
    private fun convertToken(w: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < w.length) {
            // At the last character this is "", which matches no digraph, so that character always
            // falls through to the single-letter rules.
            val two = if (i + 1 < w.length) w.substring(i, i + 2) else ""
            // digraph patterns first
            when (two) {
                "sh" -> { out.append("ش"); i += 2; continue }
                "kh" -> { out.append("خ"); i += 2; continue }
                "gh" -> { out.append("ق"); i += 2; continue }
                "ch" -> { out.append("چ"); i += 2; continue }
                "zh" -> { out.append("ژ"); i += 2; continue }
                "aa" -> { out.append(if (i == 0) "آ" else "ا"); i += 2; continue }
                "ou", "oo" -> { out.append("و"); i += 2; continue }
                "ei", "ee" -> { out.append("ی"); i += 2; continue }
            }
            // Reaching here means no digraph was consumed at i. For example, "kharid" yields خ, ا,
            // ر, ی, د, giving "خارید".
            val c = w[i]
            when (c) {
                // vowels
                'a' -> out.append(if (i == 0) "آ" else "ا")
                'e' -> {
                    // "e" at the start becomes ا, at the end ه; in the middle it is dropped.
                    if (i == 0) out.append("ا") else if (i == w.lastIndex) out.append("ه")
                }
                'i' -> out.append(if (i == 0) "ای" else "ی")
                'o' -> out.append(if (i == 0) "ا" else "و")
                // u/v/w always map to و
                'u', 'v', 'w' -> out.append("و")
                // consonants
                'b' -> out.append("ب")
                'p' -> out.append("پ")
                't' -> out.append("ت")
                's' -> out.append("س")
                'j' -> out.append("ج")
                'f' -> out.append("ف")
                'q' -> out.append("ق")
                'k' -> out.append("ک")
                'g' -> out.append("گ")  // English "g" → گ (Persian /g/), not ج
                'l' -> out.append("ل")
                'm' -> out.append("م")
                'n' -> out.append("ن")
                'r' -> out.append("ر")
                'd' -> out.append("د")
                'z' -> out.append("ز")
                'c' -> out.append("س")  // generic c → س
                'x' -> out.append("کس")
                'h' -> out.append("ه")
                'y' -> out.append("ی")
                else -> out.append(c)   // unknown chars pass through
            }
            // This runs even when a mid-word 'e' appends nothing, so the dropped vowel is still
            // skipped.
            i += 1
        }
        return out.toString()
    }
}
