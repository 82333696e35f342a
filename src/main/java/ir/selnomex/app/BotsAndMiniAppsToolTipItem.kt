/*
 * Renders a card titled for @PollBot and @CalcBot with one full-width primary /tip button.
 * Pressing the button replaces the shared bot log with the poll guide from
 * BotsAndMiniAppsToolTipClick.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.BotsAndMiniAppsToolTipItem(
    palette: GlassPalette,
    botLog: MutableState<String>,
) {
    GlassCard(cornerRadius = 18.dp) {
        Text("@PollBot & @CalcBot — ابزارهای گروه", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        // BotsAndMiniAppsToolTipClick is itself composable, so it must be called here during
        // composition, and it returns the same remembered handler on each recomposition.
        LiquidButton(
            text = "/tip (راهنمای ساخت نظرسنجی و آزمون)",
            onClick = BotsAndMiniAppsToolTipClick(botLog),
            modifier = Modifier.fillMaxWidth(),
            isPrimary = true,
        )
    }
}
