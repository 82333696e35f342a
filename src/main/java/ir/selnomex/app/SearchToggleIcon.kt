/*
 * Shows the search toggle glyph from the shared search-mode flag: a search icon in the primary
 * text color when off, and a close icon in the accent color when on.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchToggleIcon(
    private val palette: GlassPalette,
    private val searchMode: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading searchMode.value here subscribes this composable to the flag, so icon and tint
        // switch on the next recomposition after SearchToggleClick flips it; the content
        // description stays the same in both states.
        Icon(
            imageVector = if (searchMode.value) Icons.Default.Close else Icons.Default.Search,
            contentDescription = "جستجو",
            modifier = Modifier.size(20.dp),
            tint = if (searchMode.value) palette.accentStart else palette.textPrimary
        )
    }
}
