/*
 * Runs one "DOWN" move by passing the board, score, best score and context to the shared
 * game2048Move function.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class Game2048DownMove(private val context: Context, private val board: MutableState<List<Int>>, private val score: MutableIntState, private val bestScore: MutableIntState) : () -> Unit {
    override fun invoke() = game2048Move(context, board, score, bestScore, "DOWN")
}
