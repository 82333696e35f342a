/*
 * Lists four languages, each with its code, native name and whether its text runs right to left.
 */
package ir.selnomex.app

enum class AppLanguage(val code: String, val nativeName: String, val isRtl: Boolean) {
    FA("fa", "فارسی", true),
    EN("en", "English", false),
    TR("tr", "Türkçe (İstanbul)", false),
    AZ_TAB("az_tab", "تورکی آذری (تبریز)", true);

    companion object {
        fun fromCode(code: String?): AppLanguage {
            // A null or unmatched code falls back to FA.
            return entries.find { it.code == code } ?: FA
        }
    }
}
