/*
 * Renders one entry of a lazy list of visual worlds as a rounded glass card. It looks up the world
 * by index. The world is marked selected when it equals the current world, and favorite when its
 * name is in the favorite set. These flags, along with the shared preview and details state
 * holders, theme config and change callback, go to WorldCardContent, which builds the card body.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import android.content.Context
import androidx.compose.ui.unit.dp

class AppearanceStudioWorldItem(
    private val items: List<VisualWorld>,
    private val currentWorld: VisualWorld,
    private val favoriteSet: Set<String>,
    private val palette: GlassPalette,
    private val onThemeConfigChange: (ThemeConfig) -> Unit,
    private val themeConfig: ThemeConfig,
    private val previewWorldDelegate: MutableState<VisualWorld?>,
    private val context: Context,
    private val detailsWorldDelegate: MutableState<VisualWorld?>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val world = items[index]
        val selected = world == currentWorld
        val isFavorite = world.name in favoriteSet
        GlassCard(
            radius = 22.dp,
            tinted = selected,
            content = WorldCardContent(
                world = world,
                selected = selected,
                palette = palette,
                favoriteSet = favoriteSet,
                onThemeConfigChange = onThemeConfigChange,
                themeConfig = themeConfig,
                isFavorite = isFavorite,
                previewWorldDelegate = previewWorldDelegate,
                context = context,
                detailsWorldDelegate = detailsWorldDelegate
            )
        )
    }
}
