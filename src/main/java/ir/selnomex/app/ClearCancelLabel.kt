/*
 * Renders a fixed Persian text label in the palette's secondary text color, as composable row
 * content for a button.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ClearCancelLabel(
    private val palette: GlassPalette,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) = scope.run {
        Text("انصراف", color = palette.textSecondary)
    }
}
