/*
 * Renders the chip at an index of a list of (hex, label) pairs, marking it selected when that hex
 * equals themeConfig.customBubbleHex.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Filter chip for one (hex, label) bubble colour option.
internal class ChatBubbleChipItem(
    private val items: List<Pair<String, String>>,
    private val themeConfig: ThemeConfig,
    private val onThemeConfigChange: (ThemeConfig) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if index is outside items, so the caller's item count must match
        // items.size.
        val (hex, label) = items[index]
        // A click passes on a copy of the config holding this hex; other fields stay unchanged.
        FilterChip(
            selected = themeConfig.customBubbleHex == hex,
            onClick = { onThemeConfigChange(themeConfig.copy(customBubbleHex = hex)) },
            label = { Text(label) },
        )
    }
}
