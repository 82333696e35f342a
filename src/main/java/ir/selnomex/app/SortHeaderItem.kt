/*
 * Shows a header line in the contact list that names the current sort mode and the number of
 * contacts.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SortHeaderItem(
    private val sortedFiltered: List<PhoneContactItem>,
    private val palette: GlassPalette,
    private val sortByName: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // sortByName picks which label to show, and reading it here recomposes the label when the
        // flag changes. The count is the size of the list given at construction, so 12 contacts
        // shows (12).
        Text(
            text = if (sortByName.value) "مرتب‌شده بر اساس نام (${sortedFiltered.size})" else "مرتب‌شده بر اساس عضویت و آخرین بازدید (${sortedFiltered.size})",
            style = MaterialTheme.typography.labelLarge,
            color = palette.accentStart,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
        )
    }
}
