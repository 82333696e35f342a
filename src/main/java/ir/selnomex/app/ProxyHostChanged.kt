/*
 * Receives each host text edit and writes it into state unchanged; ProxySaveClicked trims it
 * later.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProxyHostChanged(
    private val proxyHostDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(host: String) {
        val it = host
        proxyHostDelegate.value = it
    }
}
