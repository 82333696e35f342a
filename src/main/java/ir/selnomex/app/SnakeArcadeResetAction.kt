/*
 * Puts the snake game back at its start by stopping it, clearing game over and zeroing the score.
 * It also sets a three-cell snake and a starting direction, and leaves best and food unchanged.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SnakeArcadeResetAction(
    private val runningDelegate: MutableState<Boolean>,
    private val gameOverDelegate: MutableState<Boolean>,
    private val scoreDelegate: MutableIntState,
    private val snakeDelegate: MutableState<List<Pair<Int, Int>>>,
    private val dirDelegate: MutableState<Pair<Int, Int>>,
) : Function0<Unit> {
    override fun invoke() {
        val running = runningDelegate
        val gameOver = gameOverDelegate
        val score = scoreDelegate
        val snake = snakeDelegate
        val direction = dirDelegate
        running.value = false
        gameOver.value = false
        score.intValue = 0
        // The first cell is (5,5), and the snake extends toward lower second coordinates.
        snake.value = listOf(5 to 5, 5 to 4, 5 to 3)
        // 0 to 1 points away from the body, toward (5,6).
        direction.value = 0 to 1
    }
}
