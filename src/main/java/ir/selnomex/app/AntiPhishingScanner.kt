/*
 * Flags message text as suspicious when it holds a link and matches one of several ordered rules:
 * an .apk link, a bank keyword with no https link to a known domain, a risky domain ending, or
 * plain http. The text is lowercased once, so every check ignores case, and each call is
 * independent with no shared state.
 */
package ir.selnomex.app

object AntiPhishingScanner {
    data class ScanResult(val isSuspicious: Boolean, val reason: String = "")

    fun scanText(text: String): ScanResult {
        val lowerText = text.lowercase()
        
        val containsLink = lowerText.contains("http://") || 
                          lowerText.contains("https://") || 
                          lowerText.contains(".ir/") || 
                          lowerText.contains(".xyz") || 
                          lowerText.contains(".top")

        /**
         * Any of these markers counts as a link even with no scheme, so "see site.top" goes on to
         * the rules.
         */
        if (!containsLink) return ScanResult(false)

        val bankKeywords = listOf("sana", "eblagh", "adliran", "samaneh", "yarane", "siham", "shaparak", "mellat", "saderat", "melli", "maskan", "variz", "jayezeh", "hedieh")
        val malwareExtensions = listOf(".xyz", ".top", ".tk", ".ml", ".ga", ".cf", ".click", ".buzz", ".shop", ".online", ".site", ".apk")
        val knownSafeDomains = listOf("shaparak.ir", "adliran.ir", "aparat.com", "messenger-app.example", "google.com")

        /**
         * find returns the first hit in list order, so text holding both ".top" and ".apk" yields
         * ".top".
         */
        val matchedMalwareExt = malwareExtensions.find { lowerText.contains(it) }
        val matchedBankKeyword = bankKeywords.any { lowerText.contains(it) }
        // Bank keywords are tolerated only when an https link to a known domain is present
        val matchedSafeDomain = knownSafeDomains.any { Regex("https://(www\\.)?${Regex.escape(it)}(?![a-z0-9@_-]|\\.[a-z0-9])").containsMatchIn(lowerText) }

        return when {
            lowerText.contains(".apk") && containsLink -> {
                ScanResult(true, "لینک مستقیم فایل APK مشکوک به بدافزار بانکی است!")
            }
            // Keywords match as plain substrings anywhere in the text, not only inside the link.
            matchedBankKeyword && !matchedSafeDomain -> {
                ScanResult(true, "این لینک شبیه درگاه بانکی یا ابلاغیه ثنا جعلی (فیشینگ) است!")
            }
            matchedMalwareExt != null -> {
                ScanResult(true, "دامنه مشکوک ($matchedMalwareExt) شناسایی شد؛ پیش از باز کردن احتیاط کنید.")
            }
            lowerText.contains("http://") -> {
                ScanResult(true, "اتصال ناامن (HTTP بدون رمزنگاری) است.")
            }
            else -> ScanResult(false)
        }
    }
}
