/*
 * Adapts the date bot card into a lazy-list item lambda; the item scope is ignored and the palette
 * and shared log state are forwarded.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class BotsAndMiniAppsToolDateItem(
    private val palette: GlassPalette,
    private val botLog: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        BotsAndMiniAppsToolDateContent(palette, botLog)
    }
}
