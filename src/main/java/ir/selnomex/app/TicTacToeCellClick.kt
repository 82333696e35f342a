/*
 * Handles a tap on one cell. It writes the current player's mark into a copy of the board, then
 * either lets the AI answer as O or passes the turn.
 */
package ir.selnomex.app

internal class TicTacToeCellClick(
    private val idx: Int,
    private val board: androidx.compose.runtime.MutableState<List<String>>,
    private val turn: androidx.compose.runtime.MutableState<String>,
    private val vsAi: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val b=board.value.toMutableList(); b[idx]=turn.value
        // The AI replies only while ticTacToeWinner returns null for the new board. A null best
        // move leaves b unchanged.
        if(vsAi.value&&ticTacToeWinner(b)==null){
            ticTacToeBestAiMove(b)?.let{b[it]="O"}
            board.value=b
            turn.value="X"
        } else {
            board.value=b
            turn.value=if(turn.value=="X")"O" else "X"
        }
    }
}
