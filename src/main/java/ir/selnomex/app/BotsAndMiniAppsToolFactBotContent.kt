package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BotsAndMiniAppsToolFactBotContent(palette: GlassPalette, botLog: MutableState<String>) {
    GlassCard(contentPadding = 18.dp) {
        Text("@FactBot — ربات دانستنی‌های علمی", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        LiquidButton(text = "/fact (دریافت دانستنی جالب)", onClick = BotsAndMiniAppsToolFactClick(botLog), modifier = Modifier.fillMaxWidth(), fillMaxWidth = true)
    }
}
