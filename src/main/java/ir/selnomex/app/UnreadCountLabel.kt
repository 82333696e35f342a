/*
 * Shows a fixed Persian caption with the given count in parentheses, so 3 ends the text with
 * "(3)", in small accent-coloured type.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun BoxScope.UnreadCountLabel(initialUnreadCount: Int, palette: GlassPalette) {
    Text(
        "پیام‌های خوانده‌نشده ($initialUnreadCount)",
        style = MaterialTheme.typography.labelSmall,
        color = palette.accentStart
    )
}
