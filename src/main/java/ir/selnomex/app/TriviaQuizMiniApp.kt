/*
 * Runs a five-question quiz kept in three remembered states: the score, the zero-based index of
 * the current question and a done flag. While done is false the card shows the question at idx
 * with one button per option; once done is true it shows the final score and a restart button.
 * Each answer button gets the shared states together with its option index and the right index.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Question, four options and the index of the right one. */
private val triviaQuizQuestions = listOf(
    Triple("پایتخت ایران کدام شهر است؟", listOf("تهران", "اصفهان", "شیراز", "تبریز"), 0),
    Triple("بلندترین قله ایران کدام است؟", listOf("سبلان", "دماوند", "علم‌کوه", "تفتان"), 1),
    Triple("کدام سیاره به «سیاره سرخ» معروف است؟", listOf("زهره", "مشتری", "مریخ", "زحل"), 2),
    Triple("شاهنامه سروده کیست؟", listOf("حافظ", "سعدی", "مولوی", "فردوسی"), 3),
    Triple("بزرگ‌ترین اقیانوس جهان کدام است؟", listOf("آرام", "اطلس", "هند", "منجمد شمالی"), 0),
)

/** A general-knowledge quiz: one point for each right answer, then the final score. */
@Composable
fun TriviaQuizMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val questions = triviaQuizQuestions
    // All three start fresh (0, 0, false) for each new composition of this screen, since they are
    // held by remember.
    val score = remember { mutableIntStateOf(0) }
    val idx = remember { mutableIntStateOf(0) }
    val done = remember { mutableStateOf(false) }
    GameMiniAppColumn {
        item { MiniAppHeader("مسابقه اطلاعات عمومی", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                // With done set, the question card is replaced by the score out of questions.size.
                if (done.value) {
                    Text("پایان مسابقه! امتیاز شما: ${score.intValue} از ${questions.size}", color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(12.dp))
                    // Remembered once, which works because idx, score and done are remembered
                    // holders that are never swapped out.
                    LiquidButton(text = "شروع دوباره", onClick = remember { TriviaQuizReset(idx, score, done) }, modifier = Modifier.fillMaxWidth())
                } else {
                    // Indexing needs idx to stay below questions.size whenever done is false; the
                    // Triple splits into the question text, its four options and the right
                    // option's index.
                    val (question, options, correct) = questions[idx.intValue]
                    // idx is zero-based, so the label adds one: on the last of the five questions
                    // it reads 5 of 5.
                    Text("سوال ${idx.intValue + 1} از ${questions.size}   •   امتیاز: ${score.intValue}", color = palette.textSecondary, style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.height(6.dp))
                    Text(question, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    options.forEachIndexed { i, option ->
                        Spacer(Modifier.height(8.dp))
                        // A new TriviaQuizAnswer is built on each recomposition, unlike the
                        // remembered reset action, so it always carries the current question's
                        // right index and this option's index i.
                        LiquidButton(
                            text = option,
                            onClick = TriviaQuizAnswer(i, correct, questions, score, idx, done),
                            modifier = Modifier.fillMaxWidth(),
                            secondary = true,
                        )
                    }
                }
            }
        }
    }
}
