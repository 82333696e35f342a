/*
 * Draws the body of the live bot-output card: a small accent-coloured label above the current text
 * of the shared bot log.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BotLogCardContent(
    private val palette: GlassPalette,
    private val botLog: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("خروجی زنده ربات:", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(4.dp))
        // Reading botLog.value here subscribes this composable, so every write from a command
        // action redraws the card with the new text.
        Text(botLog.value, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
    }
}
