/*
 * Wraps a Finglish-to-Persian callback as a lazy-list item composable that draws one compact menu
 * row with the Spellcheck icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Spellcheck
import androidx.compose.runtime.Composable

private class FinglishMenuItem(
    private val palette: GlassPalette,
    private val onFinglishToPersian: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Unlike the sibling menu items, this row passes a tint, taking palette.accentStart for
        // its colour.
        CompactMenuItem(
            title = "فینگلیش به فارسی",
            icon = Icons.Default.Spellcheck,
            tint = palette.accentStart,
            onClick = onFinglishToPersian
        )
    }
}
