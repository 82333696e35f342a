package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Steer the snake down — refuses opposite-direction reversal. */
internal class SnakeSetDownDir(private val dir: MutableState<Pair<Int, Int>>) : Function0<Unit> {
    override fun invoke() {
        // Ignored while moving up (0, -1). Down is (0, 1), so y grows downward.
        if (readSnakeDirection(dir) != Pair(0, -1)) writeSnakeDirection(dir, Pair(0, 1))
    }
}
