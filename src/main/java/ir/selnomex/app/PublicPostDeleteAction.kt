/*
 * Click handler that launches deletePublicPost in the given coroutine scope, so the click returns
 * at once while the backend delete, list update and toast run asynchronously.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PublicPostDeleteAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val post: PublicPost,
    private val posts: MutableState<List<PublicPost>>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            deletePublicPost(context, session, post, posts)
        }
    }
}
