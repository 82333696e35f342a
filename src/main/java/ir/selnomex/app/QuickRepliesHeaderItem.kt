/*
 * Draws the header that sets the quick replies apart from the rows above it. It shows a divider in
 * the palette's divider color, then a fixed label in the palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Quick replies block header */
internal class QuickRepliesHeaderItem(private val palette: GlassPalette) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        HorizontalDivider(Modifier.padding(vertical = 4.dp), color = palette.divider)
        // Only the palette varies here; the label text and its labelMedium style are fixed.
        Text("پاسخ سریع تجاری:", Modifier.padding(horizontal = 8.dp), palette.textSecondary, style = MaterialTheme.typography.labelMedium)
    }
}
