/*
 * A chip that is always shown unselected. Its click only sets showManageSavedTags to true, and
 * nothing here sets it back to false.
 */
package ir.selnomex.app

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Chip that opens the saved tags manager.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SavedTagsFilterChipItem(
    showManageSavedTags: MutableState<Boolean>,
) {
    FilterChip(
        selected = false,
        onClick = remember { { showManageSavedTags.value = true } },
        label = { Text("Manage") },
    )
}
