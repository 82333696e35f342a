/*
 * Supplies the translator screen's list header item: a MiniAppHeader with a fixed title that
 * receives onBack unchanged.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class TranslatorToolHeaderItem(private val onBack: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        MiniAppHeader("مترجم آنلاین هوشمند 🌐", onBack)
    }
}
