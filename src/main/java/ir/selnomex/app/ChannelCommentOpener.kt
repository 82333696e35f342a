package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Each call overwrites commentPost with the captured post.
 */
private class ChannelCommentOpener(
    private val cp: ChatMessage,
    private val commentPost: MutableState<ChatMessage?>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { commentPost.value = cp }
}
