/*
 * Runs a Snake game on a square grid. SnakeArcadeMiniApp creates and remembers every piece of game
 * state (snake cells, food, direction, score, record, game-over and running flags) and passes the
 * same holders to the card item, so all parts read and write one shared copy.
 * SnakeArcadeCardContent, when invoked inside a column, starts a timed loop that calls
 * snakeArcadeStep while running is true, and draws the score, the board and the controls from the
 * current values. A collision sets game over, which stops the loop and makes the mini-app write
 * the record to Store.
 */
package ir.selnomex.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** Score line, the board, the arrow pad and the start/pause and reset buttons; it also runs the game clock. */
internal class SnakeArcadeCardContent(
    private val palette: GlassPalette,
    private val scoreDelegate: MutableIntState,
    private val bestDelegate: MutableIntState,
    private val gameOverDelegate: MutableState<Boolean>,
    private val gridN: Int,
    private val snakeDelegate: MutableState<List<Pair<Int, Int>>>,
    private val foodDelegate: MutableState<Pair<Int, Int>>,
    private val dirDelegate: MutableState<Pair<Int, Int>>,
    private val runningDelegate: MutableState<Boolean>,
) {
    /**
     * Every delegate is read here during composition, so any write from the step loop or from a
     * button recomposes this content.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // One step every 170 ms while running; pausing or losing ends the loop.
        LaunchedEffect(runningDelegate.value) {
            // The condition reads runningDelegate on each turn, so when snakeArcadeStep sets it to
            // false after a collision the loop ends at once. A change of the key also cancels this
            // coroutine and starts a new one, which does nothing while running is false.
            while (runningDelegate.value) {
                // The wait comes before the step, so after a start the snake first moves 170 ms
                // later. A pause during the wait cancels the effect before the step can run.
                delay(170)
                snakeArcadeStep(gridN, snakeDelegate, foodDelegate, dirDelegate, scoreDelegate, bestDelegate, gameOverDelegate, runningDelegate)
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("امتیاز: ${scoreDelegate.intValue}", color = palette.textPrimary, fontWeight = FontWeight.Bold)
            Text("رکورد: ${bestDelegate.intValue}", color = palette.textSecondary)
        }
        // Shown only after a collision; the board keeps the last positions, because the step
        // returns without moving the snake.
        if (gameOverDelegate.value) Text("برخورد کردید! بازی تمام شد.", color = Color(0xFFEF4444), style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        val snake = snakeDelegate.value
        val food = foodDelegate.value
        val boardColor = if (palette.isDark) Color(0xFF1E2430) else Color(0xFFE8EEF5)
        Canvas(Modifier.fillMaxWidth().aspectRatio(1f)) {
            // aspectRatio(1f) makes the canvas square, so one cell size serves both axes; a 700 px
            // wide board with gridN 14 gives 50 px cells.
            val cell = size.width / gridN
            drawRoundRect(boardColor, cornerRadius = CornerRadius(12.dp.toPx()))
            // The food sits in the middle of its cell: food at (3, 7) with 50 px cells gives a
            // centre of (175, 375) and a radius of 20 px.
            drawCircle(Color(0xFFEF4444), radius = cell * 0.4f, center = Offset((food.first + 0.5f) * cell, (food.second + 0.5f) * cell))
            // Index 0 is the head and gets the darker green. Every segment is inset by 1 px on
            // each side, which leaves a 2 px gap between neighbours.
            snake.forEachIndexed { i, (x, y) ->
                drawRoundRect(
                    if (i == 0) Color(0xFF15803D) else Color(0xFF22C55E),
                    topLeft = Offset(x * cell + 1f, y * cell + 1f),
                    size = Size(cell - 2f, cell - 2f),
                    cornerRadius = CornerRadius(cell * 0.25f),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // The pad follows the screen's directions, whatever the locale's reading direction.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // remember with no keys builds each direction action once and keeps it, since the
                // same dirDelegate is passed on every composition.
                LiquidButton(text = "⬆", onClick = remember { SnakeSetUpDir(dirDelegate) }, modifier = Modifier.width(72.dp))
            }
            Spacer(Modifier.height(6.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LiquidButton(text = "⬅", onClick = remember { SnakeSetLeftDir(dirDelegate) }, modifier = Modifier.weight(1f))
                LiquidButton(text = "⬇", onClick = remember { SnakeSetDownDir(dirDelegate) }, modifier = Modifier.weight(1f))
                LiquidButton(text = "➡", onClick = remember { SnakeSetRightDir(dirDelegate) }, modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The label follows runningDelegate, so this one button reads as start while stopped
            // and as pause while running.
            LiquidButton(
                text = if (runningDelegate.value) "توقف" else "شروع",
                onClick = remember { SnakeArcadeToggleAction(gameOverDelegate, snakeDelegate, dirDelegate, scoreDelegate, runningDelegate) },
                modifier = Modifier.weight(1f),
            )
            LiquidButton(
                text = "از نو",
                onClick = remember { SnakeArcadeResetAction(runningDelegate, gameOverDelegate, scoreDelegate, snakeDelegate, dirDelegate) },
                modifier = Modifier.weight(1f),
                secondary = true,
            )
        }
    }
}

/** Classic Snake on a 14 × 14 board; the record is kept in Store under "snake". */
@Composable
fun SnakeArcadeMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    val gridN = 14
    // The head is the first pair. With y growing downward the body lies above it, and the starting
    // direction (0, 1) moves the head down to (5, 6), away from its own body.
    val snake = remember { mutableStateOf(listOf(5 to 5, 5 to 4, 5 to 3)) }
    // Computed once, after the starting snake exists, so the first food never lands on those three
    // cells.
    val food = remember { mutableStateOf(snakeArcadeFood(gridN, snake.value)) }
    val dir = remember { mutableStateOf(0 to 1) }
    val score = remember { mutableIntStateOf(0) }
    // The stored record is read only when the mini-app first composes. After that, snakeArcadeStep
    // raises it in memory whenever the score passes it.
    val best = remember { mutableIntStateOf(Store.getHighScore(context, "snake")) }
    val gameOver = remember { mutableStateOf(false) }
    val running = remember { mutableStateOf(false) }
    // Keyed on gameOver, so the record is written when a run ends in a collision, not on every
    // point; a pause without losing writes nothing.
    LaunchedEffect(gameOver.value) {
        if (gameOver.value) Store.saveHighScore(context, "snake", best.intValue)
    }
    GameMiniAppColumn {
        item { SnakeHeaderItem(onBack)(this) }
        // The card gets the state holders themselves rather than their values, so moves and scores
        // are written into the state this function owns.
        item { SnakeArcadeGlassCardItem(palette, score, best, gameOver, gridN, snake, food, dir, running)(this) }
    }
}
