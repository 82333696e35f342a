/*
 * Reloads the same embed URL as the factory from the current lat/lon, so the map can follow
 * coordinates changed after creation. Each call to it reloads the whole page.
 */
package ir.selnomex.app

import android.webkit.WebView
import androidx.compose.runtime.MutableDoubleState

internal class InteractiveLocationPickerWebViewUrlLoader(
    private val lon: MutableDoubleState,
    private val lat: MutableDoubleState,
) : (WebView) -> Unit {
    override fun invoke(wv: WebView) {
        wv.loadUrl(
            "https://www.openstreetmap.org/export/embed.html?bbox=${lon.doubleValue - 0.05},${lat.doubleValue - 0.05},${lon.doubleValue + 0.05},${lat.doubleValue + 0.05}&layer=mapnik&marker=${lat.doubleValue},${lon.doubleValue}"
        )
    }
}
