/*
 * Renders the tag at index as a filter chip inside a lazy list item. The chip is selected when the
 * tag equals the shared savedSmartTag value, and its click goes to a SavedTagToggle built from
 * both.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LazyItemScope.SavedTagItem(
    items: List<String>,
    savedSmartTag: MutableState<String>,
    index: Int,
) {
    // Index must be within items, or this throws.
    val tag: String = items[index]
    val selected: Boolean = savedSmartTag.value == tag
    // The remember keys keep one handler across recompositions and rebuild it only when the state
    // or the tag changes.
    FilterChip(
        selected = selected,
        onClick = remember(savedSmartTag, tag) { SavedTagToggle(tag, savedSmartTag) },
        label = { Text(tag) },
    )
}
