/*
 * Draws a fixed Persian label as row content, using the palette's primary text colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PersianWordleNewWordLabel(
    private val palette: GlassPalette
) {
    @Composable
    operator fun RowScope.invoke() {
        Text("کلمه جدید", color = palette.textPrimary)
    }
}
