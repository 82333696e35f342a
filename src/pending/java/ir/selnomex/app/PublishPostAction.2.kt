package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PublishPostAction(
    private val scope: CoroutineScope,
    private val publishingPost: MutableState<Boolean>,
    private val context: Context,
    private val session: UserSession,
    private val pickedPostUri: MutableState<Uri?>,
    private val postCaption: MutableState<String>,
    private val posts: MutableState<List<PublicPost>>,
    private val showCreatePostDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Set before launching and cleared on both success and failure.
        publishingPost.value = true
        scope.launch {
            // Must only be invoked after a URI is picked; a null here throws inside the coroutine
            // and publishingPost is never reset.
            val uri = pickedPostUri.value!!
            val caption = postCaption.value
            val result = OnlineBackend.publishPublicPostOnline(context, session, uri, caption)
            result.onSuccess { post ->
                val oldPosts = posts.value
                // The new post goes first, and any existing entry with the same id is dropped so
                // it never appears twice.
                posts.value = listOf(post) + oldPosts.filterNot { it.id == post.id }
                postCaption.value = ""
                pickedPostUri.value = null
                showCreatePostDialog.value = false
                publishingPost.value = false
                Toast.makeText(context, "پست عمومی شما منتشر شد ✓", Toast.LENGTH_SHORT).show()
            }
            result.onFailure {
                publishingPost.value = false
                Toast.makeText(context, it.message ?: "خطا در انتشار پست", Toast.LENGTH_LONG).show()
            }
        }
    }
}
