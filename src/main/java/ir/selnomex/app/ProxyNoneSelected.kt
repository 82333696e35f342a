/*
 * Handles this selection by setting the proxy type to "HTTP" in state without saving.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProxyNoneSelected(
    private val proxyCfgDelegate: MutableState<AloProxyConfig>
) : () -> Unit {
    override fun invoke() {
        proxyCfgDelegate.value = proxyCfgDelegate.value.copy(type = "HTTP")
    }
}
