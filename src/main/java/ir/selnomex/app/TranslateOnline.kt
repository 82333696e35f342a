/*
 * Translates text by trying up to three sources in order: the Google translate endpoint, then
 * MyMemory, then OnlineBackend.translateQuick. Each online attempt is wrapped in runCatching, so a
 * network, HTTP or JSON error gives an empty string and control passes to the next source. Blank
 * input returns an empty string without any request. A blank target defaults to fa and a blank
 * source to auto.
 */
package ir.selnomex.app

import java.net.URLEncoder
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.translateOnline(text: String, sourceLang: String = "auto", targetLang: String = ""): String = withContext(Dispatchers.IO) {
    val cleanText = text.trim()
    if (cleanText.isBlank()) return@withContext ""
    val source = sourceLang.trim().ifBlank { "auto" }
    val target = targetLang.trim().ifBlank { "fa" }
    // The text is encoded once and reused in both query strings.
    val encoded = URLEncoder.encode(cleanText, "UTF-8")
    val googleResult = runCatching {
        val url = AppConfig.webServiceUrl("https://translate.googleapis.com") + "/translate_a/single?client=gtx&sl=$source&tl=$target&dt=t&q=$encoded"
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "Mozilla/5.0")
            .build()
        OnlineBackend.http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) error("HTTP ${response.code}")
            val body = response.body?.string().orEmpty()
            // The reply is a nested array whose first element lists sentence chunks. The first
            // entry of each chunk is a translated piece, and the pieces are joined without
            // separators.
            val parsedJson = JSONArray(body)
            val sentences = parsedJson.getJSONArray(0)
            buildString {
                for (i in 0 until sentences.length()) {
                    val piece = sentences.optJSONArray(i)?.optString(0).orEmpty()
                    append(piece)
                }
            }.trim()
        }
    }.getOrNull().orEmpty()
    // A blank result, whether from failure or empty output, falls through to MyMemory.
    if (googleResult.isNotBlank()) return@withContext googleResult

    // MyMemory needs a concrete source language; Arabic-script text is treated as Persian
    val fallbackSource = if (source == "auto") {
        if (cleanText.any { it.code in 0x0600..0x06ff }) "fa" else "en"
    } else {
        source
    }
    val mymemoryResult = runCatching {
        val url = AppConfig.webServiceUrl("https://api.mymemory.translated.net") + "/get?q=$encoded&langpair=$fallbackSource|$target"
        val request = Request.Builder().url(url).build()
        OnlineBackend.http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) error("HTTP ${response.code}")
            val parsedJson = JSONObject(response.body?.string().orEmpty())
                .optJSONObject("responseData")
            // A missing responseData object or translatedText field gives an empty string here.
            parsedJson?.optString("translatedText", "")?.trim().orEmpty()
        }
    }.getOrNull().orEmpty()
    if (mymemoryResult.isNotBlank()) return@withContext mymemoryResult
    // This is reached only when both online results are blank. It gets the trimmed text but no
    // language codes.
    OnlineBackend.translateQuick(cleanText)
}
