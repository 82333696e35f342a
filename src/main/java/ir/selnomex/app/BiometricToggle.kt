package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/** Switches fingerprint unlock on or off: the shown config first, then the stored one. */
internal class BiometricToggle(
    private val context: Context,
    private val settings: MutableState<AutoDownloadConfig>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        settings.value = settings.value.copy(biometricEnabled = enabled)
        AloSystemPrefs.saveAutoDownload(context, settings.value)
    }
}
