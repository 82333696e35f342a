/*
 * Deletes a public post locally and then on the server by id, returning the authenticated call's
 * result.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.deletePublicPostOnline(
    context: Context,
    session: UserSession,
    postId: String
): Result<Pair<String, UserSession>> = withContext(Dispatchers.IO) {
    // Delete locally first.
    Store.deletePublicPostLocal(context, postId)
    // Only the server step is inside runCatching, so a network failure leaves the post already
    // removed locally.
    runCatching {
        val readySession = ensureOnlineSession(context, session)
        val safeId = URLEncoder.encode(postId, "UTF-8")
        executeAuthenticated(
            context,
            readySession,
            request(
                path = "/rest/v1/posts?id=eq.$safeId",
                accessToken = readySession.accessToken,
                method = "DELETE",
                body = null,
                prefer = "return=minimal"
            )
        )
    }
}
