/*
 * Composable button content that draws one fixed text label in the palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CancelButtonLabel(
    private val palette: GlassPalette,
) {

  @Composable
  operator fun invoke(scope: RowScope) {
      Text("انصراف", color = palette.textSecondary)
  }
}
