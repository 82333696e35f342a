/*
 * Holds per-user download size limits in megabytes, autoplay switches and a biometric-lock flag.
 */
package ir.selnomex.app

data class AutoDownloadConfig(
    val wifiMaxMb: Int = 25,
    val mobileMaxMb: Int = 5,
    val autoPlayVideos: Boolean = true,
    val autoPlayNextVoice: Boolean = true,
    val biometricEnabled: Boolean = false // فعال‌سازی قفل اثرانگشت/فیسنت
)
