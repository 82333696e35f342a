/*
 * Wraps a translate callback as a lazy-list item composable that draws one compact menu row with
 * the Translate icon.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Translate
import androidx.compose.runtime.Composable

/**
 * onTranslate is handed to CompactMenuItem as the row's onClick.
 */
private class TranslateMenuItem(
    private val onTranslate: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CompactMenuItem("ترجمه", Icons.Default.Translate, onClick = onTranslate)
    }
}
