package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Cells are (x, y) pairs with y growing downward; a direction is a one-cell step such as (0, 1). */
internal fun readSnakeDirection(dir: MutableState<Pair<Int, Int>>): Pair<Int, Int> = dir.value

internal fun writeSnakeDirection(dir: MutableState<Pair<Int, Int>>, value: Pair<Int, Int>) {
    dir.value = value
}

/** A random cell of the gridN × gridN board that the snake does not cover. */
internal fun snakeArcadeFood(gridN: Int, snake: List<Pair<Int, Int>>): Pair<Int, Int> =
    (0 until gridN * gridN).map { it % gridN to it / gridN }.filter { it !in snake }.random()

/**
 * Moves the snake one cell. Hitting a wall or its own body ends the run; eating the food grows the
 * snake by one cell, scores a point and puts new food down.
 */
internal fun snakeArcadeStep(
    gridN: Int,
    snake: MutableState<List<Pair<Int, Int>>>,
    food: MutableState<Pair<Int, Int>>,
    dir: MutableState<Pair<Int, Int>>,
    score: MutableIntState,
    best: MutableIntState,
    gameOver: MutableState<Boolean>,
    running: MutableState<Boolean>,
) {
    val body = snake.value
    val d = readSnakeDirection(dir)
    val head = body[0].first + d.first to body[0].second + d.second
    // The tail moves away in the same step, so only the rest of the body can be hit.
    if (head.first !in 0 until gridN || head.second !in 0 until gridN || head in body.dropLast(1)) {
        gameOver.value = true
        running.value = false
        return
    }
    if (head == food.value) {
        snake.value = listOf(head) + body
        score.intValue += 1
        if (score.intValue > best.intValue) best.intValue = score.intValue
        food.value = snakeArcadeFood(gridN, snake.value)
    } else {
        snake.value = listOf(head) + body.dropLast(1)
    }
}
