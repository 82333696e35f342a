/*
 * Builds the map WebView with JavaScript enabled and a plain WebViewClient, so followed links load
 * inside the view. It opens an OpenStreetMap embed centred on lat/lon as they stand when the view
 * is created.
 */
package ir.selnomex.app

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableDoubleState

internal class InteractiveLocationPickerWebViewFactory(
    private val lon: MutableDoubleState,
    private val lat: MutableDoubleState,
) : (Context) -> WebView {
    override fun invoke(ctx: Context): WebView {
        val webViewClient = WebViewClient()
        return WebView(ctx).apply {
            settings.javaScriptEnabled = true
            this.webViewClient = webViewClient
            // The bbox is minLon,minLat,maxLon,maxLat, 0.05° either side. For example, lat 35.7
            // and lon 51.4 give about 51.35,35.65,51.45,35.75, with the marker at 35.7,51.4.
            loadUrl(
                "https://www.openstreetmap.org/export/embed.html?bbox=${lon.doubleValue - 0.05},${lat.doubleValue - 0.05},${lon.doubleValue + 0.05},${lat.doubleValue + 0.05}&layer=mapnik&marker=${lat.doubleValue},${lon.doubleValue}"
            )
        }
    }
}
