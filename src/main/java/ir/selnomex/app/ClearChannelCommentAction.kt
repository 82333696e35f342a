/*
 * A no-argument callback that clears the active channel comment post state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class ClearChannelCommentAction(
    private val activeChannelCommentPost: MutableState<ChatMessage?>,
) : (() -> Unit) {
    override fun invoke() {
        activeChannelCommentPost.value = null
    }
}
