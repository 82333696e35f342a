package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Steer the snake right — refuses opposite-direction reversal. */
internal class SnakeSetRightDir(private val dir: MutableState<Pair<Int, Int>>) : Function0<Unit> {
    override fun invoke() {
        // Ignored while moving left (-1, 0), so the snake cannot reverse.
        if (readSnakeDirection(dir) != Pair(-1, 0)) writeSnakeDirection(dir, Pair(1, 0))
    }
}
