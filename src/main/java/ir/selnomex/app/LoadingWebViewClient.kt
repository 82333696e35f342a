/*
 * A WebView client that clears a shared loading flag each time a page finishes loading, whatever
 * its URL.
 */
package ir.selnomex.app

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class LoadingWebViewClient(
    private val loading: MutableState<Boolean>,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        loading.value = false
    }
}
