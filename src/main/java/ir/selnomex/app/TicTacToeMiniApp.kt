/*
 * Runs a tic-tac-toe screen whose whole game lives in three remembered states: a nine-cell board
 * of "X", "O" or "" entries, the mark to move next, and whether the computer plays. Every
 * recomposition derives the winner and the status line again from the board through
 * ticTacToeWinner, so no game-over flag is stored. Cell taps and the three buttons get these same
 * state objects through action objects built from them.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Tic-tac-toe for two players on one phone, or against the computer (which plays O). */
@Composable
fun TicTacToeMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Cells are indexed row by row from the top-left, matching idx = row * 3 + col below, and an
    // empty string marks a free cell.
    val board = remember { mutableStateOf(List(9) { "" }) }
    val turn = remember { mutableStateOf("X") }
    // Starts true, so a fresh screen is a game against the computer; it also picks which mode
    // button is drawn as secondary and how a win is worded.
    val vsAi = remember { mutableStateOf(true) }
    GameMiniAppColumn {
        item { MiniAppHeader("بازی دوز (دو نفره + AI)", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // remember with no keys builds each action once per composition; that is
                    // enough because the captured states are themselves remembered and never
                    // replaced, only their values change.
                    LiquidButton(text = "با هوش مصنوعی", onClick = remember { TicTacToeNewGameAction(vsAi, board, turn) }, modifier = Modifier.weight(1f), secondary = !vsAi.value)
                    LiquidButton(text = "دو نفره", onClick = remember { TicTacToeLocalGameAction(vsAi, board, turn) }, modifier = Modifier.weight(1f), secondary = vsAi.value)
                }
                Spacer(Modifier.height(10.dp))
                // Checked before the draw case below, so a last move that both fills the board and
                // completes a line reads as a win, not a draw.
                val winner = ticTacToeWinner(board.value)
                val status = when {
                    // Against the computer X is the player, so an X win is shown as the player's
                    // win and an O win as the computer's.
                    winner != null -> if (vsAi.value) (if (winner == "X") "شما بردید! 🎉" else "هوش مصنوعی برد!") else "برنده: $winner 🎉"
                    board.value.none { it.isEmpty() } -> "مساوی شد!"
                    else -> "نوبت: ${turn.value}"
                }
                Text(status, color = palette.textPrimary, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(10.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    repeat(3) { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            repeat(3) { col ->
                                val idx = row * 3 + col
                                // For example row 2, col 1 gives index 7, the bottom-middle cell.
                                val mark = board.value[idx]
                                // The cell takes taps only while it is empty and nobody has won;
                                // the click builds a TicTacToeCellClick from the index and the
                                // shared states and invokes it at once.
                                Box(
                                    Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(14.dp))
                                        .background(if (palette.isDark) Color(0xFF2A2D35) else Color(0xFFF1F5F9))
                                        .clickable(enabled = mark.isEmpty() && winner == null) { TicTacToeCellClick(idx, board, turn, vsAi)() },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        mark,
                                        color = if (mark == "X") Color(0xFF6366F1) else Color(0xFFEC4899),
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.displaySmall,
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // Built from board and turn only, so a restart leaves the chosen mode as it is.
                LiquidButton(text = "شروع دوباره", onClick = remember { TicTacToeResetAction(board, turn) }, modifier = Modifier.fillMaxWidth(), secondary = true)
            }
        }
    }
}
