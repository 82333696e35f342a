/*
 * Plays 2048 on a flat 16-cell board kept, with the score and the record, in state that
 * Game2048MiniApp remembers and passes down to the card content. Each direction button gets an
 * action object built from those same state holders. game2048Move turns one shift into a full
 * turn: it adds a tile, adds points and saves a new record. The card works out game over anew on
 * each composition from the board alone.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Applies one move: a move that shifts nothing changes nothing; otherwise a new tile appears, the
 * merged points are added, and a beaten record is kept under "2048".
 */
internal fun game2048Move(context: Context, board: MutableState<List<Int>>, score: MutableIntState, bestScore: MutableIntState, dir: String) {
    val (moved, gained) = game2048Shift(board.value, dir)
    // List equality compares the cells, so a move that shifts and merges nothing adds no tile and
    // no points.
    if (moved == board.value) return
    // The new tile goes onto the shifted board, so it can only land on a cell the move left empty.
    board.value = game2048Spawn(moved)
    score.intValue += gained
    // Store is written only when the record is beaten. Example: best 100, score 120, a merge of
    // two 4s gains 8; the score becomes 128, which is saved.
    if (score.intValue > bestScore.intValue) {
        bestScore.intValue = score.intValue
        Store.saveHighScore(context, "2048", score.intValue)
    }
}

/** Score line, the 4×4 board, the four direction buttons and a new-game button. */
@Composable
internal fun Game2048CardContent(palette: GlassPalette, score: MutableIntState, bestScore: MutableIntState, board: MutableState<List<Int>>, context: Context) {
    val cells = board.value
    // True only when none of the four shifts changes the board. The buttons stay enabled
    // afterwards, but each move then returns early in game2048Move.
    val over = listOf("LEFT", "RIGHT", "UP", "DOWN").all { game2048Shift(cells, it).first == cells }
    Column {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("امتیاز: ${score.intValue}", color = palette.textPrimary, fontWeight = FontWeight.Bold)
            Text("رکورد: ${bestScore.intValue}", color = palette.textSecondary)
        }
        if (over) Text("حرکتی باقی نمانده! بازی تمام شد.", color = Color(0xFFEF4444), style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        // Left and right mean the screen's left and right, so the board is laid out left to right
        // even in a right-to-left locale.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // row * 4 + col follows the row-major order of the board, and the forced
                // left-to-right direction keeps column 0 on the left.
                repeat(4) { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        repeat(4) { col ->
                            val v = cells[row * 4 + col]
                            Box(
                                Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(10.dp)).background(game2048TileColor(v, palette)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // 2 and 4 tiles are light, so they get dark text; every larger
                                // value gets white.
                                if (v != 0) Text("$v", color = if (v <= 4) Color(0xFF3C3A32) else Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // remember has no keys, so the action object built on the first composition is
                // kept even if other state holders are passed in later.
                LiquidButton(text = "⬅", onClick = remember { Game2048LeftAction(context, board, score, bestScore) }, modifier = Modifier.weight(1f))
                LiquidButton(text = "⬆", onClick = remember { Game2048UpAction(context, board, score, bestScore) }, modifier = Modifier.weight(1f))
                LiquidButton(text = "⬇", onClick = remember { Game2048DownMove(context, board, score, bestScore) }, modifier = Modifier.weight(1f))
                LiquidButton(text = "➡", onClick = remember { Game2048RightAction(context, board, score, bestScore) }, modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(8.dp))
        // The reset action gets no bestScore, so a new game keeps the record.
        LiquidButton(text = "بازی جدید", onClick = remember { Game2048ResetAction(board, score) }, modifier = Modifier.fillMaxWidth(), secondary = true)
    }
}

/**
 * Empty cells follow the palette's dark flag; every value not listed, 2048 and above included,
 * falls back to the same gold.
 */
private fun game2048TileColor(v: Int, palette: GlassPalette): Color = when (v) {
    0 -> if (palette.isDark) Color(0xFF2A2D35) else Color(0xFFE5E1D8)
    2 -> Color(0xFFEEE4DA)
    4 -> Color(0xFFEDE0C8)
    8 -> Color(0xFFF2B179)
    16 -> Color(0xFFF59563)
    32 -> Color(0xFFF67C5F)
    64 -> Color(0xFFF65E3B)
    128 -> Color(0xFFEDCF72)
    256 -> Color(0xFFEDCC61)
    512 -> Color(0xFFEDC850)
    1024 -> Color(0xFFEDC53F)
    else -> Color(0xFFEDC22E)
}

/** The 2048 game; the record is read from and kept in Store under "2048". */
@Composable
fun Game2048MiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    // Starts with two spawned tiles. Being remembered, the game survives recomposition but
    // restarts when the screen leaves composition.
    val board = remember { mutableStateOf(newGame2048Board()) }
    val score = remember { mutableIntStateOf(0) }
    // The record is read from Store once, on first composition; afterwards only game2048Move
    // updates it.
    val bestScore = remember { mutableIntStateOf(Store.getHighScore(context, "2048")) }
    GameMiniAppColumn {
        item { with(Game2048HeaderItem(onBack)) { invoke() } }
        item { Game2048ItemContent(palette, score, bestScore, board, context)(this) }
    }
}
