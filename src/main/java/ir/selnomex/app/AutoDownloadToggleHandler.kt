/*
 * Toggle callback that sets the autoPlayNextVoice flag in the shared config state, then persists
 * the whole updated config.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

class AutoDownloadToggleHandler(
    private val context: Context,
    private val autoDlCfg: MutableState<AutoDownloadConfig>
) : Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        // copy keeps every other config field, and the save on the next line reads this new value.
        autoDlCfg.value = autoDlCfg.value.copy(autoPlayNextVoice = b)
        AloSystemPrefs.saveAutoDownload(context, autoDlCfg.value)
    }
}
