/*
 * Queries the Aparat web API for most-viewed videos, or runs a text search when the query is not
 * blank, and maps each entry's title, uid and sender_name into an AparatVideo. Any network or
 * parsing error yields an empty list instead of an error.
 */
package ir.selnomex.app

import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.fetchAparatVideos(query: String = ""): List<AparatVideo> = withContext(Dispatchers.IO) { runCatching {
        val api = AppConfig.webServiceUrl("https://www.aparat.com") + "/etc/api"
        val url = if (query.isBlank()) "$api/mostviewedvideos"
        else "$api/videoBySearch/text/${java.net.URLEncoder.encode(query, "UTF-8")}"

        val req = Request.Builder().url(url).build()
        val res = OnlineBackend.execute(req)
        // Each endpoint returns its list under a different key, so both keys are checked and an
        // empty array is used if neither is present.
        JSONObject(res).let { json ->
            val array = json.optJSONArray("mostviewedvideos") ?: json.optJSONArray("videobysearch") ?: JSONArray()
            (0 until array.length()).mapNotNull { i ->
                val obj = array.optJSONObject(i) ?: return@mapNotNull null
                // optString without a default gives an empty string for a missing field, so
                // partial entries are still kept.
                AparatVideo(obj.optString("title"), obj.optString("uid"), obj.optString("sender_name"))
            }
        }
    }.getOrDefault(emptyList())
}
