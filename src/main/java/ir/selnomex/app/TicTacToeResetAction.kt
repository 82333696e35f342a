/*
 * Starts a new game with nine empty cells and X to move.
 */
package ir.selnomex.app

internal class TicTacToeResetAction(
    private val board: androidx.compose.runtime.MutableState<List<String>>,
    private val turn: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        board.value=List(9){""}
        turn.value="X"
    }
}
