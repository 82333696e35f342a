/*
 * Click handler that opens a post by storing it in the shared viewing-post state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenPostAction(
    private val post: PublicPost,
    private val viewingPost: MutableState<PublicPost?>
) : () -> Unit {
    override fun invoke() {
        viewingPost.value = post
    }
}
