/*
 * Click callback that writes its post into the shared commentPost state when it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ChannelCommentOpener(
    private val cp: ChatMessage,
    private val commentPost: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() { commentPost.value = cp }
}
