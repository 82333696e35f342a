/*
 * Allocates a public ID through a server RPC on the IO dispatcher. It falls back to Store's local
 * allocator if the call throws or returns text not starting with "IDpublic".
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.allocateNextPublicIdOnline(context: Context, accessToken: String = ""): String = withContext(Dispatchers.IO) {
    runCatching {
        val payload = JSONObject()
        // The explicit token wins, then the saved session's token; if both are blank, null is sent
        // as the token.
        val req = OnlineBackend.request("/rest/v1/rpc/allocate_next_public_id", accessToken.ifBlank { Store.getSession(context)?.accessToken.orEmpty() }.ifBlank { null }, "POST", payload)
        val raw = OnlineBackend.execute(req).trim().trim('"')
        if (raw.startsWith("IDpublic", ignoreCase = true)) raw else Store.allocateNextLocalPublicId(context)
    }.getOrElse {
        Store.allocateNextLocalPublicId(context)
    }
}
