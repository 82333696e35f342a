/*
 * Builds the final proxy configuration from the host and port text fields, writes it back to
 * shared state, saves it and shows a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ProxySaveClicked(
    private val context: Context,
    private val proxyCfgDelegate: MutableState<AloProxyConfig>,
    private val proxyHostDelegate: MutableState<String>,
    private val proxyPortDelegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The host is trimmed. An empty port field fails toIntOrNull and becomes 1080, while the
        // five-digit cap from ProxyPortChanged keeps parsing within Int range.
        val updated = proxyCfgDelegate.value.copy(
            host = proxyHostDelegate.value.trim(),
            port = proxyPortDelegate.value.toIntOrNull() ?: 1080
        )
        proxyCfgDelegate.value = updated
        AloProxyStore.save(context, updated)
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(
            context,
            "تنظیمات پروکسی ذخیره شد ✓",
            0
        ).show()
    }
}
