/*
 * Serves as a lazy list item that wraps GlassCardContent, built from the same palette,
 * favorites-filter state and favorite set, in a glowing GlassCard with 22 dp corners.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

private class GlassCardItem(private val palette: GlassPalette, private val showOnlyFavoritesState: MutableState<Boolean>, private val favoriteSet: Set<String>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        GlassCard(
            corner = 22.dp,
            glow = true
        ) { with(GlassCardContent(palette, showOnlyFavoritesState, favoriteSet)) { invoke() } }
    }
}
