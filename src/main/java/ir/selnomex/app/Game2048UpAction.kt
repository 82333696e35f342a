/*
 * Packages an upward move as a () -> Unit callback. Every invocation gives game2048Move the same
 * context and state holders captured at construction, with the direction "UP".
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class Game2048UpAction(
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
                                "UP",
                            )
    }
}
