/*
 * Builds a WebView for the current playingUrl, with JavaScript and DOM storage turned on, and
 * loads that URL as soon as it is created.
 */
package ir.selnomex.app

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

internal class AparatWebViewFactory(
    private val playingUrl: MutableState<String?>,
) : Function1<Context, WebView> {
  override operator fun invoke(ctx: Context): WebView {
    // playingUrl must be set before the factory runs, or !! throws a NullPointerException.
    val url = playingUrl.value!!
    return WebView(ctx).apply {
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      // A plain WebViewClient keeps link navigation inside this WebView.
      webViewClient = WebViewClient()
      loadUrl(url)
    }
  }
}
