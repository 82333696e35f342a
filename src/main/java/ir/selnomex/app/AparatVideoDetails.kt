/*
 * Shows a video's title above its sender name in the caller's ColumnScope, with the title in the
 * primary color and titleMedium style and the sender in the secondary color and bodySmall style.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AparatVideoDetails(
    private val video: AparatVideo,
    private val palette: GlassPalette,
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    Text(
        text = video.title,
        color = palette.textPrimary,
        style = MaterialTheme.typography.titleMedium,
    )
    Text(
        text = video.senderName,
        color = palette.textSecondary,
        style = MaterialTheme.typography.bodySmall,
    )
  }
}
