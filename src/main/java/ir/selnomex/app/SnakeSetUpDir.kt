package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Steer the snake up — refuses opposite-direction reversal. */
internal class SnakeSetUpDir(private val dir: MutableState<Pair<Int, Int>>) : Function0<Unit> {
    override fun invoke() {
        // Ignored while moving down (0, 1), so the snake cannot reverse.
        if (readSnakeDirection(dir) != Pair(0, 1)) writeSnakeDirection(dir, Pair(0, -1))
    }
}
