/*
 * Resets the shared game state for a two-player local match: the AI is switched off, the board
 * becomes a fresh list of nine empty strings, and X moves first.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class TicTacToeLocalGameAction(
    private val vsAi: MutableState<Boolean>,
    private val board: MutableState<List<String>>,
    private val turn: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        vsAi.value = false
        val list = ArrayList<String>(9)
        for (i in 0 until 9) {
            list.add("")
        }
        board.value = list
        turn.value = "X"
    }
}
