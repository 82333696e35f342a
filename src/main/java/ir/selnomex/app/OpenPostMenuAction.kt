/*
 * Menu click handler that, like OpenPostAction, sets the shared viewing-post state to this post.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenPostMenuAction(
    private val post: PublicPost,
    private val viewingPost: MutableState<PublicPost?>
) : () -> Unit {
    override fun invoke() {
        viewingPost.value = post
    }
}
