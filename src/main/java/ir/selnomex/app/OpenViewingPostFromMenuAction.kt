/*
 * Works like OpenViewingPostAction: each call writes the captured post into viewingPost.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenViewingPostFromMenuAction(
    private val post: PublicPost,
    private val viewingPost: MutableState<PublicPost?>
) : () -> Unit {
    override fun invoke() {
        viewingPost.value = post
    }
}
