/*
 * Draws one chat message as two lines in the caller's column: the message text in the primary
 * color, then its timestamp in the secondary color.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class FullPeerProfileMessageItem(
    private val message: ChatMessage,
    private val palette: GlassPalette,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        Text(
            text = message.text,
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The timestamp is formatted by formatTimeShort and drawn beneath the text, because the
        // parent column stacks children in call order.
        Text(
            text = formatTimeShort(message.timestamp),
            color = palette.textSecondary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
