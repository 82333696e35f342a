/*
 * When invoked, starts deletePublicPostTask in a new coroutine on the supplied scope, so a plain
 * click callback can begin the suspending delete without waiting for it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeletePublicPostAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val session: UserSession,
    private val post: PublicPost,
    private val posts: MutableState<List<PublicPost>>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            deletePublicPostTask(context, session, post, posts)
        }
    }
}
