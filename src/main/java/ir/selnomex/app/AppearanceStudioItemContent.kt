/*
 * Shows the appearance-studio controls as one lazy-list item inside a GlassCard with 22dp corners,
 * passing all five parameters through unchanged; the card's content lambda provides the
 * ColumnScope that AppearanceStudioGlassCardContent needs as its receiver.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AppearanceStudioItemContent(
    palette: GlassPalette,
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    context: Context,
    showImportDialog: MutableState<Boolean>
) {
    GlassCard(cornerRadiusValue = 22.dp) {
        AppearanceStudioGlassCardContent(
            palette,
            themeConfig,
            onThemeConfigChange,
            context,
            showImportDialog
        )
    }
}
