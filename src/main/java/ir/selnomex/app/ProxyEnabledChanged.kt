/*
 * Handles the proxy on/off toggle by updating the enabled flag in shared state and then saving the
 * whole configuration.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ProxyEnabledChanged(
    private val context: Context,
    private val proxyCfgDelegate: MutableState<AloProxyConfig>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val it = enabled
        proxyCfgDelegate.value = proxyCfgDelegate.value.copy(enabled = it)
        // Saves the value just written back to state, so the stored config carries the new flag.
        AloProxyStore.save(context, proxyCfgDelegate.value)
    }
}
