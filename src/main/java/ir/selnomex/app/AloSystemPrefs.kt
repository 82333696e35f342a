/*
 * Stores the auto-download and biometric settings as one AutoDownloadConfig in a private
 * SharedPreferences file. Loading fills absent keys with defaults, and saving writes all five
 * fields in a single edit.
 */
package ir.selnomex.app

import android.content.Context
import android.content.SharedPreferences

object AloSystemPrefs {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("alo_v467_sys_prefs", Context.MODE_PRIVATE)

    /**
     * Defaults when a key is absent: 25 MB on Wi-Fi, 5 MB on mobile, both autoplay options on,
     * biometric off.
     */
    fun loadAutoDownload(context: Context): AutoDownloadConfig =
        prefs(context).let { p ->
            AutoDownloadConfig(
                wifiMaxMb = p.getInt("ad_wifi_mb", 25),
                mobileMaxMb = p.getInt("ad_mob_mb", 5),
                autoPlayVideos = p.getBoolean("ad_auto_vid", true),
                autoPlayNextVoice = p.getBoolean("ad_auto_voice", true),
                biometricEnabled = p.getBoolean("sec_biometric", false)
            )
        }

    fun saveAutoDownload(context: Context, cfg: AutoDownloadConfig) {
        prefs(context).edit()
            .putInt("ad_wifi_mb", cfg.wifiMaxMb)
            .putInt("ad_mob_mb", cfg.mobileMaxMb)
            .putBoolean("ad_auto_vid", cfg.autoPlayVideos)
            .putBoolean("ad_auto_voice", cfg.autoPlayNextVoice)
            .putBoolean("sec_biometric", cfg.biometricEnabled)
            .apply()
    }
}
