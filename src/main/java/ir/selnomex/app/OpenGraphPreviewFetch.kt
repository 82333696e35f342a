/*
 * Fetches a page through the shared HTTP client and reads a title and description from its first
 * 24,000 characters using regexes. It returns null if anything in the request or parsing throws.
 */
package ir.selnomex.app

import android.net.Uri

import okhttp3.Request

fun fetchOpenGraphPreview(url: String): Pair<String, String>? = runCatching {
    val resp = OnlineBackend.sharedHttpClient.newCall(
        Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build(),
    ).execute().use { it.body?.string()?.take(24_000).orEmpty() }
    // The title falls back from og:title to the title tag, then to the URL's host. The pattern
    // needs property before content, so a tag with those attributes the other way round falls
    // through.
    val title = Regex("<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
        .find(resp)?.groupValues?.getOrNull(1)
        ?: Regex("<title[^>]*>([^<]+)</title>", RegexOption.IGNORE_CASE).find(resp)?.groupValues?.getOrNull(1)
        ?: Uri.parse(url).host.orEmpty()
    val desc = Regex("<meta[^>]+property=[\"']og:description[\"'][^>]+content=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
        .find(resp)?.groupValues?.getOrNull(1).orEmpty()
    title.trim() to desc.trim()
}.getOrNull()
