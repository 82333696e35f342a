/*
 * Starts a new 2048 game by replacing the board and zeroing the score.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class Game2048ResetAction(private val board: MutableState<List<Int>>, private val score: MutableIntState) : () -> Unit {
    override fun invoke() { board.value = newGame2048Board(); score.intValue = 0 }
}
