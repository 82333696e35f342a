/*
 * Runs rock-paper-scissors against the computer with one button per hand. Each button fires a
 * remembered RockPaperRoundAction that gets the hand's index, the hand list and the score and
 * message holders. A reset button runs RockPaperResetAction on the same holders. This composable
 * only holds the state and draws it; the rounds themselves are played in the actions.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The three hands, in the order RockPaperRoundAction's rule reads them: rock, paper, scissors. */
private val rockPaperItems = listOf("سنگ ✊", "کاغذ ✋", "قیچی ✌️")

/** Rock-paper-scissors against the computer, which picks at random. */
@Composable
fun RockPaperMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Both scores start at 0 and the message starts at the pick prompt; the actions receive all
    // three holders.
    val myScore = remember { mutableIntStateOf(0) }
    val aiScore = remember { mutableIntStateOf(0) }
    val lastResult = remember { mutableStateOf("یکی را انتخاب کنید!") }
    GameMiniAppColumn {
        item { MiniAppHeader("سنگ، کاغذ، قیچی", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                Text("شما: ${myScore.intValue}   |   حریف: ${aiScore.intValue}", color = palette.textPrimary, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Text(lastResult.value, color = palette.textSecondary)
                Spacer(Modifier.height(12.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One button per index from 0 to 2. remember(idx) keeps one action per index,
                    // so a recomposition does not build new ones.
                    rockPaperItems.indices.forEach { idx ->
                        LiquidButton(
                            text = rockPaperItems[idx],
                            onClick = remember(idx) { RockPaperRoundAction(idx, rockPaperItems, myScore, aiScore, lastResult) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // The button content comes from RockPaperScoreLabel(palette), called with this
                // button's RowScope.
                OutlinedButton(
                    onClick = remember { RockPaperResetAction(myScore, aiScore, lastResult) },
                    modifier = Modifier.fillMaxWidth(),
                ) { RockPaperScoreLabel(palette)(this) }
            }
        }
    }
}
