/*
 * Wraps a reminder callback as a lazy-list item composable that draws one compact menu row with
 * the Alarm icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.runtime.Composable

/**
 * onRemindMe is handed to CompactMenuItem as the row's onClick.
 */
private class RemindMenuItem(
    private val onRemindMe: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("یادآوری پیام", Icons.Default.Alarm, onClick = onRemindMe)
    }
}
