/*
 * Card for the fact bot, with a title and a full-width button that overwrites the shared log with
 * one fixed text block.
 */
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
        // Every click sets the same text, so repeated clicks show no change; it also replaces
        // output from the other bots that share botLog.
        LiquidButton(text = "/fact (دریافت دانستنی جالب)", onClick = {
            botLog.value =
                """
                        🔬 @FactBot:
                        خدمات باتری به حدود ۲۰ درصد المان لازم است تا مجموعه ابری را با ذخیره انرژی ثابت نگه دارد و از بروز وقفه‌های کانکشن در لایه‌های انتهایی سمت چپ جلوگیری شود.
                        منبع: سامانه نمایش دانش فناوری
                """.trimIndent()
        }, modifier = Modifier.fillMaxWidth(), fillMaxWidth = true)
    }
}
