/*
 * Each call stores the captured post in the shared viewing-post state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenViewingPostAction(
    private val post: PublicPost,
    private val viewingPost: MutableState<PublicPost?>
) : () -> Unit {
    override fun invoke() {
        viewingPost.value = post
    }
}
