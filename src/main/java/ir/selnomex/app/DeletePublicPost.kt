/*
 * Deletes a post on the backend, then drops it from the shared list and shows a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun deletePublicPost(
    context: Context,
    session: UserSession,
    post: PublicPost,
    posts: MutableState<List<PublicPost>>
) {
    // A throwing backend call leaves the list untouched and shows no toast.
    OnlineBackend.deletePublicPostOnline(context, session, post.id)
    posts.value = posts.value.filterNot { it.id == post.id }
    Toast.makeText(context, "پست حذف شد", Toast.LENGTH_SHORT).show()
}
