/*
 * Wraps an edit callback as a lazy-list item composable that draws one compact menu row with the
 * Edit icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable

/**
 * onEdit is passed unchanged to CompactMenuItem as onClick.
 */
private class EditMenuItem(
    private val onEdit: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("ویرایش", Icons.Default.Edit, onClick = onEdit)
    }
}
