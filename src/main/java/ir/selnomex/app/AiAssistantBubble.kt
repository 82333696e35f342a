/*
 * Renders one chat message as two stacked Text lines in the caller's ColumnScope: a sender label
 * in the accent color, then the message body in the primary text color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AiAssistantBubble(
    private val who: String,
    private val palette: GlassPalette,
    private val text: String,
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    // Only the exact string "USER" picks the first label, and every other sender, such as "AI",
    // gets the second.
    Text(
        text = if (who == "USER") "شما" else "هوش مصنوعی",
        color = palette.accentStart,
        style = MaterialTheme.typography.labelSmall,
    )
    Text(
        text = text,
        color = palette.textPrimary,
        style = MaterialTheme.typography.bodyMedium,
    )
  }
}
