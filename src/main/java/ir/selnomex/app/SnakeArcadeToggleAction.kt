/*
 * A start/pause toggle that flips running on every call. When the previous game has ended, it
 * first restores the same starting snake, direction and zero score that SnakeArcadeResetAction
 * sets, and clears game over.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SnakeArcadeToggleAction(
    private val gameOverDelegate: MutableState<Boolean>,
    private val snakeDelegate: MutableState<List<Pair<Int, Int>>>,
    private val dirDelegate: MutableState<Pair<Int, Int>>,
    private val scoreDelegate: MutableIntState,
    private val runningDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val gameOver = gameOverDelegate
        val snake = snakeDelegate
        val direction = dirDelegate
        val score = scoreDelegate
        val running = runningDelegate
        // A finished game starts over before running is toggled
        if (gameOver.value) {
            snake.value = listOf(5 to 5, 5 to 4, 5 to 3)
            direction.value = 0 to 1
            score.intValue = 0
            gameOver.value = false
        }
        // This flip runs after any restart above, so a true running becomes false and a false one
        // becomes true.
        running.value = running.value.not()
    }
}
