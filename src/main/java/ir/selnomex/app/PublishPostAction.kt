/*
 * Publishes the picked image with its caption as a public post in a coroutine, then updates the
 * shared Compose states the create-post dialog reads. The publishing flag is set before launching
 * and cleared by both outcomes. Success resets caption, image and dialog, then shows a toast;
 * failure keeps the user's input and shows the error.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PublishPostAction(
    private val scope              : CoroutineScope,
    private val publishing         : MutableState<Boolean>,
    private val context            : Context,
    private val session            : UserSession,
    private val pickedUri          : MutableState<Uri?>,
    private val caption            : MutableState<String>,
    private val posts              : MutableState<List<PublicPost>>,
    private val showCreateDialog   : MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        publishing.value = true
        scope.launch {
            // An image must be picked before invoking; pickedUri and caption are read when the
            // coroutine runs, not when invoke is called.
            val uri = pickedUri.value!!
            val cap = caption.value
            val result = OnlineBackend.publishPublicPostOnline(context, session, uri, cap)
            result.onSuccess { newPost ->
                // Put the new post first and drop any existing post with the same id.
                posts.value = listOf(newPost) + posts.value.filterNot { it.id == newPost.id }
                caption.value        = ""
                pickedUri.value      = null
                showCreateDialog.value = false
                publishing.value     = false
                Toast.makeText(context, "پست عمومی شما منتشر شد ✓", Toast.LENGTH_SHORT).show()
            }
            result.onFailure { error ->
                publishing.value = false
                Toast.makeText(context, error.message ?: "خطا در انتشار پست", Toast.LENGTH_LONG).show()
            }
        }
    }
}
