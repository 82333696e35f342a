/*
 * Wraps a reply callback as a lazy-list item composable that draws one compact menu row with the
 * Reply icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Reply
import androidx.compose.runtime.Composable

/**
 * onReply is passed unchanged to CompactMenuItem as onClick.
 */
private class ReplyMenuItem(
    private val onReply: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("پاسخ", Icons.Default.Reply, onClick = onReply)
    }
}
