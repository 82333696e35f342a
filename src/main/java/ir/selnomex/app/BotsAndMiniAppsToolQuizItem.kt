/*
 * Renders the @QuizBot card as a title, a 6dp gap and a full-width primary button. Clicking the
 * button writes a random riddle, with its answer, into the shared bot log. The log is overwritten
 * rather than appended, so only the latest riddle shows.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * کارت @QuizBot
 */
@Composable
internal fun LazyItemScope.BotsAndMiniAppsToolQuizItem(
    palette: GlassPalette,
    botLog: MutableState<String>,
) {
    GlassCard(cornerRadius = 18.dp) {
        Text("@QuizBot — ربات چالش هوش روزانه", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        // The onClick lambda is remembered without keys, so it stays the same instance across
        // recompositions and keeps the botLog passed at first composition.
        LiquidButton(
            text = "/riddle (دریافت معمای روز)",
            onClick = remember {
                {
                    val riddles = listOf(
                        "آن چیست که هرچه از آن بردارید بزرگ‌تر می‌شود؟ (پاسخ: چاله!)",
                        "آن چیست که همیشه می‌آید ولی هرگز نمی‌رسد؟ (پاسخ: فردا!)",
                        "آن چیست که کلید دارد ولی قفل ندارد؟ (پاسخ: کیبورد یا پیانو!)",
                    )
                    // random() picks among three riddles on each click, so the same one can come
                    // up twice in a row.
                    botLog.value = "\uD83E\uDDE9 @QuizBot:\n" + riddles.random()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            isPrimary = true,
        )
    }
}
