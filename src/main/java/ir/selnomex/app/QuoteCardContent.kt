/*
 * Draws the quote-bot card body: a title line and a full-width button that, when tapped, writes a
 * random quote into the shared bot log shown by the output card.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class QuoteCardContent(
    private val palette: GlassPalette,
    private val quotes: List<String>,
    private val botLog: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("@QuoteBot — ربات جمله انگیزشی روز", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        LiquidButton(
            text = "/quote (دریافت جمله انگیزشی)",
            modifier = Modifier.fillMaxWidth(),
            onClick = QuoteCommandAction(quotes, botLog),
            enabled = true
        )
    }
}
