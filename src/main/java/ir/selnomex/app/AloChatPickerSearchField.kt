/*
 * Renders the search text field bound to searchQuery, with edits written back through
 * AloChatPickerSearchChange.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class AloChatPickerSearchField(
    private val searchQuery: MutableState<String>,
) {
    /**
     * remember has no keys, so one callback is kept across recompositions, and it stays tied to
     * the first searchQuery it was given.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Search field
        GlassTextField(
            value = searchQuery.value,
            onValueChange = remember { AloChatPickerSearchChange(searchQuery) },
            placeholder = "جستجوی آهنگ یا خواننده...",
            leadingIcon = Icons.Default.Search
        )
    }
}
