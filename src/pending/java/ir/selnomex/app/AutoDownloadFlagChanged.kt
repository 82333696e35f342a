/*
 * Boolean callback that sets onCellular in a copy of the shared config, stores it back in state,
 * then persists it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class AutoDownloadFlagChanged(private val context: Context, private val autoDl: MutableState<AutoDownloadConfig>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        autoDl.value = autoDl.value.copy(onCellular = value)
        AloSystemPrefs.saveAutoDownload(context, autoDl.value)
    }
}
