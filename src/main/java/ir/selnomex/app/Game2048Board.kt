package ir.selnomex.app

/**
 * The 2048 board is a flat list of 16 cells, row-major from the top-left; 0 is an empty cell.
 */
internal fun newGame2048Board(): List<Int> = game2048Spawn(game2048Spawn(List(16) { 0 }))

/** Puts a 2 (one time in ten a 4) on a random empty cell; a full board is returned as it is. */
internal fun game2048Spawn(board: List<Int>): List<Int> {
    val empty = board.indices.filter { board[it] == 0 }
    if (empty.isEmpty()) return board
    return board.toMutableList().also { it[empty.random()] = if ((0..9).random() == 0) 4 else 2 }
}

/**
 * Slides every line towards dir ("LEFT", "RIGHT", "UP" or "DOWN"). Equal neighbours merge once per
 * move, so [2, 2, 2, 2] becomes [4, 4, 0, 0]. Returns the new board and the points gained, the sum
 * of the merged tiles.
 */
internal fun game2048Shift(board: List<Int>, dir: String): Pair<List<Int>, Int> {
    val out = board.toMutableList()
    var gained = 0
    for (line in 0 until 4) {
        // Cell indices of this line, starting at the edge the tiles move towards.
        val cells = when (dir) {
            "LEFT" -> List(4) { line * 4 + it }
            "RIGHT" -> List(4) { line * 4 + 3 - it }
            "UP" -> List(4) { it * 4 + line }
            else -> List(4) { (3 - it) * 4 + line }
        }
        val tiles = cells.map { board[it] }.filter { it != 0 }
        val merged = ArrayList<Int>(4)
        var i = 0
        while (i < tiles.size) {
            if (i + 1 < tiles.size && tiles[i] == tiles[i + 1]) {
                merged.add(tiles[i] * 2); gained += tiles[i] * 2; i += 2
            } else {
                merged.add(tiles[i]); i++
            }
        }
        cells.forEachIndexed { k, idx -> out[idx] = merged.getOrElse(k) { 0 } }
    }
    return out to gained
}
