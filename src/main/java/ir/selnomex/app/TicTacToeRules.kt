package ir.selnomex.app

/** Cells are indexed row by row from the top-left; "" is an empty cell. */
private val ticTacToeLines = listOf(
    listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8),
    listOf(0, 3, 6), listOf(1, 4, 7), listOf(2, 5, 8),
    listOf(0, 4, 8), listOf(2, 4, 6),
)

/** "X" or "O" when that mark fills a line; null while nobody has (a full board with no line is a draw). */
internal fun ticTacToeWinner(b: List<String>): String? =
    ticTacToeLines.firstOrNull { (x, y, z) -> b[x].isNotEmpty() && b[x] == b[y] && b[x] == b[z] }?.let { b[it[0]] }

/**
 * The computer's move as O, by minimax over the empty cells: a sooner win scores higher, so it takes
 * a winning cell at once and blocks a line X is about to fill. Null when the board is full.
 */
internal fun ticTacToeBestAiMove(b: List<String>): Int? =
    b.indices.filter { b[it].isEmpty() }.maxByOrNull { i -> ticTacToeScore(b.toMutableList().also { it[i] = "O" }, "X", 1) }

private fun ticTacToeScore(b: MutableList<String>, toMove: String, depth: Int): Int {
    when (ticTacToeWinner(b)) {
        "O" -> return 10 - depth
        "X" -> return depth - 10
    }
    val free = b.indices.filter { b[it].isEmpty() }
    if (free.isEmpty()) return 0
    val scores = free.map { i ->
        b[i] = toMove
        val s = ticTacToeScore(b, if (toMove == "X") "O" else "X", depth + 1)
        b[i] = ""
        s
    }
    return if (toMove == "O") scores.max() else scores.min()
}
