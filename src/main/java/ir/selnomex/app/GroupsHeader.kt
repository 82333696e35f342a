/*
 * Renders a fixed, padded section label above the conversation groups in a lazy list, using the
 * palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.GroupsHeader(palette: GlassPalette) {
    Text(
        "گفتگوها", modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp), color = palette.textSecondary, style = MaterialTheme.typography.labelLarge
    )
}
