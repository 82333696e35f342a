/*
 * Card for the password bot, with a title and a full-width button whose click runs
 * BotsAndMiniAppsToolGenPassAction to write a new password into the shared log.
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
internal fun BotsAndMiniAppsToolGenPassContent(palette: GlassPalette, botLog: MutableState<String>) {
    GlassCard(contentPadding = 18.dp) {
        Text("@PassBot — ربات تولید رمز عبور فوق‌امن", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        // With no key given, remember builds the action once and keeps the botLog from the first
        // composition.
        LiquidButton(
            text = "/genpass (ساخت رمز قوی ۱۴ کاراکتری)",
            onClick = remember { BotsAndMiniAppsToolGenPassAction(botLog) },
            modifier = Modifier.fillMaxWidth(),
            fillMaxWidth = true,
        )
    }
}
