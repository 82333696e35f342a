/*
 * Receives each port text edit and keeps at most five digit characters.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProxyPortChanged(
    private val proxyPortDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(port: String) {
        val raw = port
        // For example, "12:3456789" filters to "123456789", and take(5) leaves "12345".
        val digits = raw.filter { it.isDigit() }
        proxyPortDelegate.value = digits.take(5)
    }
}
