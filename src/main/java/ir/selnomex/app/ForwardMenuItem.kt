/*
 * Wraps a forward callback as a lazy-list item composable that draws one compact menu row with the
 * Forward icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward
import androidx.compose.runtime.Composable

/**
 * onForward is handed to CompactMenuItem as the row's onClick.
 */
private class ForwardMenuItem(
    private val onForward: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("فوروارد", Icons.Default.Forward, onClick = onForward)
    }
}
