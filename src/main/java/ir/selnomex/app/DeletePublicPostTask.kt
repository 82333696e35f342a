/*
 * Deletes a post online, then removes every list entry with its id and shows a short toast; if the
 * online delete throws, neither step runs.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun deletePublicPostTask(
    context: Context,
    session: UserSession,
    post: PublicPost,
    posts: MutableState<List<PublicPost>>
) {
    OnlineBackend.deletePublicPostOnline(context, session, post.id)
    posts.value = posts.value.filter { it.id != post.id }
    Toast.makeText(context, "پست حذف شد", Toast.LENGTH_SHORT).show()
}
