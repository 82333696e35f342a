/*
 * Wraps a save callback as a lazy-list item composable that draws one compact menu row with the
 * BookmarkBorder icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.runtime.Composable

/**
 * onSave is handed to CompactMenuItem as the row's onClick.
 */
private class SaveMenuItem(
    private val onSave: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("ذخیره پیام", Icons.Default.BookmarkBorder, onClick = onSave)
    }
}
