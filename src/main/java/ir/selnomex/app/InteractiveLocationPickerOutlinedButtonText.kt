/*
 * Content slot for an outlined button: a fixed Persian label drawn in the palette's secondary text
 * colour. The RowScope receiver goes unused.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class InteractiveLocationPickerOutlinedButtonText(
    private val palette: GlassPalette,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(`$this$OutlinedButton`: RowScope) {
        Text("انصراف", color = palette.textSecondary)
    }
}
