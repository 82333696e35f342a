/*
 * Provides the text content for an outlined button, coloured with the palette's accent start
 * colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun OutlinedButtonLabel(palette: GlassPalette): @Composable RowScope.() -> Unit = {
    Text("+ افزودن زیرگزینه به این منو", color = palette.accentStart)
}
