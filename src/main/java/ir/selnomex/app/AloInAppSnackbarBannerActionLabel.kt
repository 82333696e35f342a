/*
 * Builds the content slot for the banner's action button, showing the label text in bold with the
 * palette's accent color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal fun AloInAppSnackbarBannerActionLabel(
    actionLabel: String,
    palette: GlassPalette
): @Composable RowScope.() -> Unit = {
    Text(
        text = actionLabel,
        color = palette.accentStart,
        fontWeight = FontWeight.Bold
    )
}
