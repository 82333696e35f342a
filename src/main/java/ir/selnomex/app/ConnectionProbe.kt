/*
 * Times a HEAD request to the configured server URL and returns the elapsed milliseconds with a
 * fixed suffix, or a fixed fallback text if anything throws.
 */
package ir.selnomex.app

import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

internal class ConnectionProbe {
    suspend operator fun CoroutineScope.invoke(): String {
        return kotlin.runCatching {
            val start = System.currentTimeMillis()
            val request = Request.Builder().url(AppConfig.serverUrl).head().build()
            // The synchronous execute blocks the caller, and the response is closed unread because
            // only the timing matters.
            OnlineBackend.sharedHttpClient.newCall(request).execute().close()
            "${System.currentTimeMillis() - start} \u0645\u06cc\u0644\u06cc\u200c\u062b\u0627\u0646\u06cc\u0647 \u2713"
        }.getOrElse { "\u0639\u062f\u0645 \u067e\u0627\u0633\u062e (\u0622\u0641\u0644\u0627\u06cc\u0646)" }
    }
}
