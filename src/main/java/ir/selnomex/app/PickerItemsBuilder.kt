/*
 * Fills a lazy list with one row per entry of an already filtered string list, and highlights the
 * entry equal to the selected value. Rows take their colors from the palette: a selected row gets
 * a tinted background, a thin accent border, bold accent text and a trailing check mark. Tapping
 * any row reports its string through onSelect and then calls onDismiss, so the caller both records
 * the choice and closes the list.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private class PickerItemsBuilder(
    private val filtered: List<String>,
    private val selectedValue: String,
    private val palette: GlassPalette,
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Adds one item per index of filtered, so an empty list produces no rows.
        lazyColumn.items(filtered.size) { idx ->
            val item = filtered[idx]
            // Uses plain equality, so every duplicate string equal to selectedValue is
            // highlighted.
            val isSelected = item == selectedValue
            // Unselected rows keep a zero-width transparent border, so both states share one
            // modifier chain and keep the same padding and size.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (isSelected) palette.accentStart.copy(alpha = 0.16f) else Color.Transparent
                    )
                    .border(
                        if (isSelected) 0.8.dp else 0.dp,
                        if (isSelected) palette.accentStart.copy(alpha = 0.45f) else Color.Transparent,
                        RoundedCornerShape(14.dp)
                    )
                    .clickable {
                        // The choice is reported before onDismiss runs, so the new value is set
                        // before closing is requested.
                        onSelect(item)
                        onDismiss()
                    }
                    .padding(horizontal = 14.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    item,
                    color = if (isSelected) palette.accentStart else palette.textPrimary,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The check mark appears only on selected rows.
                if (isSelected) {
                    Text(
                        "✓",
                        color = palette.accentStart,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }
    }
}
