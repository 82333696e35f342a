/*
 * A cleanup result for a Compose DisposableEffect, run when the effect leaves composition or
 * restarts. It wipes browsing data from the referenced WebView and from the process-wide cookie
 * and web storage singletons.
 */
package ir.selnomex.app

import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class WebViewDisposer(
    private val scope: DisposableEffectScope,
    private val webViewRef: MutableState<WebView?>,
) : DisposableEffectResult {

    // Wipes the WebView's cache, history, form data, cookies and web storage; failures are ignored.
    override fun dispose() {
        // Cookie and storage clearing still runs when no WebView is held, but an exception in any
        // step skips the steps after it.
        runCatching {
            webViewRef.value?.clearCache(true)
            webViewRef.value?.clearHistory()
            webViewRef.value?.clearFormData()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
        }
    }
}
