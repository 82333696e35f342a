/*
 * Card for the date bot, with a title and a full-width button whose click runs
 * BotsAndMiniAppsToolDateAction, which replaces the shared log text.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BotsAndMiniAppsToolDateContent(palette: GlassPalette, botLog: MutableState<String>) {
    GlassCard(contentPadding = 18.dp) {
        Text("@DateBot — ربات ساعت و تقویم سریع", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        LiquidButton(
            text = "/now (نمایش زمان و تاریخ دقیق)",
            onClick = remember { BotsAndMiniAppsToolDateAction(botLog) },
            modifier = Modifier.fillMaxWidth(),
            fillMaxWidth = true,
        )
    }
}
