/*
 * Wraps a copy callback as a lazy-list item composable that draws one compact menu row with the
 * ContentCopy icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable

/**
 * onCopy is passed straight through as the row's click handler.
 */
private class CopyMenuItem(
    private val onCopy: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("کپی", Icons.Default.ContentCopy, onClick = onCopy)
    }
}
