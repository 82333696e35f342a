/*
 * Packages a left move as a () -> Unit callback. Each invocation passes context and the shared
 * board, score and best-score state to game2048Move, with the direction "LEFT".
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class Game2048LeftAction(
    private val context: Context,
    private val board: MutableState<List<Int>>,
    private val score: MutableIntState,
    private val bestScore: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        game2048Move(
                            context,
                            board,
                            score,
                            bestScore,
                            "LEFT",
                        )
    }
}
