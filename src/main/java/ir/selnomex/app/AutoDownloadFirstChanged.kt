/*
 * Float callback that writes a truncated wifiMaxMb into the shared config state, then persists it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/** تنظیمات مصرف داده / دانلود خودکار. */
class AutoDownloadFirstChanged(private val context: Context, private val autoDl: MutableState<AutoDownloadConfig>) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // toInt truncates, so 4.9 becomes 4.
        autoDl.value = autoDl.value.copy(wifiMaxMb = value.toInt())
        AloSystemPrefs.saveAutoDownload(context, autoDl.value)
    }
}
