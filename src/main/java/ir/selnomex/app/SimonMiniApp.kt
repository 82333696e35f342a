/*
 * Plays Simon on a 2×2 pad grid. The game state sits in remembered holders: the pad sequence, the
 * player's step, the best score, the showing flag, the status line and the lit pad. Taps go to
 * SimonAnswerAction and the start button to SimonRestartAction, and both receive those holders.
 * While a sequence is playing, showing is true, which disables both the pads and the button. The
 * best score starts from the stored "simon" high score.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The list index is the pad number: index idx = row*2+col, so 0 is top-left and 3 is bottom-right.
 */
private val simonPadColors = listOf(Color(0xFF22C55E), Color(0xFFEF4444), Color(0xFFEAB308), Color(0xFF3B82F6))

/** Simon (colour memory): repeat the growing sequence of lit pads; the record is kept in Store under "simon". */
@Composable
fun SimonMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A new game starts with one random pad, so the level shown starts at 1.
    val sequence = remember { mutableStateOf(listOf((0..3).random())) }
    val userStep = remember { mutableIntStateOf(0) }
    val best = remember { mutableIntStateOf(Store.getHighScore(context, "simon")) }
    val showing = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf("برای دیدن دنباله «شروع» را بزنید.") }
    // -1 means no pad is lit.
    val litIndex = remember { mutableStateOf(-1) }
    GameMiniAppColumn {
        item { MiniAppHeader("حافظه رنگ‌ها (Simon)", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("مرحله: ${sequence.value.size}", color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    Text("رکورد: ${best.intValue}", color = palette.textSecondary)
                }
                Text(status.value, color = palette.textSecondary)
                Spacer(Modifier.height(10.dp))
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    repeat(2) { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            repeat(2) { col ->
                                val idx = row * 2 + col
                                // A lit pad is drawn fully opaque and the others at 40% alpha.
                                // Taps are ignored while a sequence is showing.
                                Box(
                                    Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(20.dp))
                                        .background(simonPadColors[idx].copy(alpha = if (litIndex.value == idx) 1f else 0.4f))
                                        .clickable(enabled = !showing.value) {
                                            // A new action is built for each tap with the pad's
                                            // index.
                                            SimonAnswerAction(idx, context, sequence, userStep, best, scope, showing, status, litIndex)()
                                        },
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                LiquidButton(
                    text = "شروع / نمایش دوباره",
                    onClick = remember { SimonRestartAction(userStep, sequence, scope, showing, status, litIndex) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !showing.value,
                )
            }
        }
    }
}
