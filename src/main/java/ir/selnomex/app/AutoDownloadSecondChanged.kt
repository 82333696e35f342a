/*
 * Same flow for mobileMaxMb: truncate the Float, replace the state with a copy, then save.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class AutoDownloadSecondChanged(private val context: Context, private val autoDl: MutableState<AutoDownloadConfig>) : (Float) -> Unit {
    override fun invoke(value: Float) {
        autoDl.value = autoDl.value.copy(mobileMaxMb = value.toInt())
        // Reads autoDl.value after the update, so the new value is saved.
        AloSystemPrefs.saveAutoDownload(context, autoDl.value)
    }
}
